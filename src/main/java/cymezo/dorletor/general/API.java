/*
 * init caches the three meta-data values and the package name, and every builder reads them
 * afterwards. getServer checks ShareManager's "KENG_URL" on every call, so a stored address takes
 * effect without another init. The client, web and activation builders return "error" until the
 * server, app key and channel are all non-empty. The IP and province URLs skip that check.
 */
package cymezo.dorletor.general;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import cymezo.dorletor.agent.util.Utils;

/**
 * Builds the game server's URLs from the manifest meta-data KENG_SERVER, KENG_APPKEY and
 * KENG_CHANNEL; a stored "KENG_URL" replaces the built-in server address. "error" means the
 * manifest lacks one of them.
 */
public class API {

	private static String _server;
	private static String _appKey;
	private static String _channel;
	private static String _pkg;

	public static void init(Context context) {
		_server = Utils.getMetaDataKey(context, "KENG_SERVER");
		_appKey = Utils.getMetaDataKey(context, "KENG_APPKEY");
		_channel = Utils.getMetaDataKey(context, "KENG_CHANNEL");
		_pkg = context.getPackageName();
	}

	private static String getServer() {
		String url = ShareManager.getString("KENG_URL");
		return url != null ? url : _server;
	}

	private static boolean isReady() {
		return !isEmpty(getServer()) && !isEmpty(_appKey) && !isEmpty(_channel);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String getQuery(String path, String action) {
		// The server and path are joined as they are, so a server ending in "/" gives
		// ".../keng/api?action=x&appkey=...&channel=...&package=...".
		return getServer() + path + "?action=" + action + "&appkey=" + _appKey + "&channel=" + _channel
				+ "&package=" + _pkg;
	}

	/**
	 * 获取客户端接口地址，并为请求设置应用头
	 */
	public static String getClientURL(AsyncHttpClient client, String action) {
		if (!isReady()) {
			return "error";
		}
		updateClient(client);
		return getQuery("keng/api", action);
	}

	/**
	 * 获取网页接口地址
	 */
	public static String getAppAPI(String action) {
		if (!isReady()) {
			return "error";
		}
		return getQuery("keng/web", action);
	}

	public static void updateClient(AsyncHttpClient client) {
		// Null values are sent as empty headers.
		client.addHeader("appkey", _appKey == null ? "" : _appKey);
		client.addHeader("channel", _channel == null ? "" : _channel);
	}

	/**
	 * 推广激活地址
	 */
	public static String getActive(String code) {
		if (!isReady()) {
			return "error";
		}
		return getQuery("keng/api", "active") + "&code=" + code;
	}

	public static String getIPUrl() {
		return getServer() + "keng/ip";
	}

	public static String getProvincesUrl(String ip) {
		return getServer() + "keng/province?ip=" + ip;
	}

	/**
	 * 去掉地址中重复的斜杠，"error" 原样返回
	 */
	public static String optimizationPath(String url) {
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		return url.substring(0, start + 3) + url.substring(start + 3).replaceAll("/{2,}", "/");
	}
}
