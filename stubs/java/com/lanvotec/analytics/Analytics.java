// Stand-in for the analytics service's SDK: it sends each session start/end and event to the
// stand-in server's /elmetia/analytics/event, which keeps them.
package com.lanvotec.analytics;

import android.content.Context;

import com.elmetia.core.ApiUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.Map;

public class Analytics {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void logEvent(Context context, String appKey, String event, Map<String, String> params) {
		send(appKey, event, params == null ? "{}" : new JSONObject(params).toString());
	}

	public static void startSession(Context context, String appKey) {
		send(appKey, "session.start", "{}");
	}

	public static void endSession(Context context, String appKey) {
		send(appKey, "session.end", "{}");
	}

	private static void send(String appKey, String event, String params) {
		RequestParams p = new RequestParams();
		p.put("appkey", appKey);
		p.put("event", event);
		p.put("params", params);
		client.post(ApiUrls.buildUrl("analytics/event"), p, new AsyncHttpResponseHandler(android.os.Looper.getMainLooper()) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
			}
		});
	}
}
