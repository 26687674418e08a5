/*
 * Reads the push extras JSON: a required url, plus a download flag that defaults to false, chooses
 * between ApkHandler.download and opening a web view.
 */
package cymezo.dorletor.agent.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.RUtils;

/**
 * 解析推送通知带来的 KENG_EXTRAS：{"url": "...", "download": true}，打开网页或下载
 */
public class PushTools {
	public static void parseJPushData(String kengExtras) {
		if (kengExtras == null || kengExtras.length() == 0) {
			Log.i("CymeZo", "推送不存在KENG_EXTRAS");
			return;
		}
		try {
			JSONObject extras = new JSONObject(kengExtras);
			// A missing url throws JSONException and ends up in the format-error log.
			String url = extras.getString("url");
			if (extras.optBoolean("download")) {
				ApkHandler.download(url);
			} else {
				RUtils.openWebView(RUtils.getContext(), url);
			}
		} catch (JSONException e) {
			Log.e("CymeZo", "推送数据格式错误：" + kengExtras);
		} catch (ClassNotFoundException e) {
			Log.e("CymeZo", "网页界面不存在");
		}
	}
}
