/*
 * Finds the device's province name and caches it under the "provinces" key of ShareManager. If
 * that key already holds a value, the listener gets it at once with code 0. Otherwise it GETs the
 * IP text from API.getIPUrl, then GETs the province lookup for that IP and parses it. The listener
 * gets code 0 with the region on success, and code 1 with a short message on any network or parse
 * failure.
 */
package cymezo.dorletor.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.listener.ProvincesCallListener;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Provinces {

	/**
	 * Shared by the chained callbacks; each init replaces it, so results of an earlier request
	 * still in flight go to the newest listener.
	 */
	static ProvincesCallListener mListener;

	private static boolean isInit() {
		return ShareManager.getString("provinces") != null;
	}

	public static String getProvincesName() {
		return ShareManager.getString("provinces");
	}

	public static void init(ProvincesCallListener event) {
		mListener = event;
		if (isInit()) {
			if (mListener != null) {
				mListener.call(0, getProvincesName());
			}
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			String URL = API.getIPUrl();
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化IP");
			}

			client.get(URL, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					// The whole body is taken as the IP text and decoded with the platform default
					// charset.
					String ip = new String(responseBody);
					Log.i("CymeZo", "IP：" + ip);
					initProvinces(ip);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e("CymeZo", "IP获取失败");
					if (mListener != null) {
						mListener.call(1, "网络异常");
					}
				}
			});
		}
	}

	public static void initProvinces(String ip) {
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getProvincesUrl(ip);
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZo", "初始化省份");
		}

		client.get(URL, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String data = new String(responseBody);
				Log.i("CymeZo", "省份：" + data);
				parse(data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e("CymeZo", "省份获取失败");
				if (mListener != null) {
					mListener.call(1, "网络异常");
				}
			}
		});

	}

	private static void parse(String data) {
		try {
			Log.i("CymeZo", "数据" + data);
			JSONObject ob = new JSONObject(data);
			// Expects an object shaped like {"data":{"region":...}}; a missing key throws
			// JSONException and reports code 1.
			String region = ob.getJSONObject("data").getString("region");

			region = new String(region.getBytes("UTF-16"), "Unicode");

			Log.i("CymeZo", "省份：" + region);
			// Cached only after a successful parse, so later init calls skip both requests.
			ShareManager.updateKey("provinces", region);
			if (mListener != null) {
				mListener.call(0, region);
			}
		} catch (JSONException e) {
			Log.e("CymeZo", "省份数据无法解析");
			if (mListener != null) {
				mListener.call(1, "无法解析");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("CymeZo", "转码解析错误");
			if (mListener != null) {
				mListener.call(1, "无法解析");
			}
		}
	}
}
