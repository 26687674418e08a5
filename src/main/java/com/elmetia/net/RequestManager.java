package com.elmetia.net;

import android.os.Looper;

import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.open.KTError;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * Sends KTNetRequests to the community server. A reply is a JSON object: the data itself, or
 * error_code with error_description. The listener gets the parsed success object or a KTError on
 * the main thread, unless the request was cancelled first.
 */
public class RequestManager {
	/** The server's code for an unknown or expired user token. */
	public static final int TOKEN_EXPIRED = 100101;
	/** No usable reply (no connection, or not JSON). */
	public static final int NETWORK_ERROR = 11009;

	/** Requests run at once: each gets its own context over the shared one, so none reads another's connection. */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient http, HttpContext shared, HttpUriRequest request, String type, ResponseHandlerInterface handler, android.content.Context context) {
			return super.newAsyncHttpRequest(http, new BasicHttpContext(shared), request, type, handler, context);
		}
	};
	private static final Hashtable<Integer, KTNetRequest> pending = new Hashtable<Integer, KTNetRequest>();
	private static int lastTag;

	public static KTNetRequest createRequest(String url, boolean auth, KTNetRequestListener listener) {
		return new KTNetRequest(url, auth, listener);
	}

	/** Returns the tag that cancel takes. */
	public static synchronized int send(final KTNetRequest req) {
		// The tag comes from the synchronized counter, so two sends never share one, and the first
		// tag is 1.
		final int tag = ++lastTag;
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> e : req.parameters.entrySet()) {
			params.put(e.getKey(), e.getValue());
		}
		// The token is added only when the request asks for auth and a user is logged in;
		// otherwise the request goes without it.
		if (req.auth && LoginManager.isLoggedIn()) {
			params.put("user_token", LoginManager.getCurrentUser().userToken);
		}
		for (Map.Entry<String, byte[]> e : req.files.entrySet()) {
			// Every file is sent as a JPEG named after its key; for example, the key "avatar" is
			// sent as "avatar.jpg".
			params.put(e.getKey(), new ByteArrayInputStream(e.getValue()), e.getKey() + ".jpg", "image/jpeg");
		}
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				deliver(tag, req, body);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// Failures take the same path as successes, because an error body can still carry
				// error_code. With no body the parse fails and the listener gets NETWORK_ERROR.
				deliver(tag, req, body);
			}
		};
		// The request is registered before it starts, so deliver finds it pending.
		pending.put(tag, req);
		KTLog.d("KTRequest", req.url + " " + req.parameters);
		// A request with files is always posted, whatever its httpMethod.
		if (req.httpMethod == 1 || !req.files.isEmpty()) {
			client.post(req.url, params, handler);
		} else {
			client.get(req.url, params, handler);
		}
		return tag;
	}

	public static void cancel(int tag) {
		pending.remove(tag);
	}

	private static void deliver(int tag, KTNetRequest req, byte[] body) {
		// remove returns null once the request is cancelled or already delivered, so a listener is
		// called at most once and never after cancel.
		if (pending.remove(tag) == null || req.listener == null) {
			return;
		}
		String text = body == null ? "" : new String(body, java.nio.charset.StandardCharsets.UTF_8);
		Object result = null;
		KTError error;
		try {
			JSONObject json = new JSONObject(text);
			// optInt gives 0 when error_code is absent, so such a reply counts as success.
			int code = json.optInt("error_code");
			if (code != 0) {
				error = new KTError(code, json.optString("error_description"));
			} else {
				// A given successObject is filled in place and wins over successClass. With
				// neither, the listener gets the raw JSONObject.
				JsonModel model = req.successObject;
				if (model == null && req.successClass != null) {
					model = req.successClass.newInstance();
				}
				if (model != null) {
					model.fromJSON(json, text);
				}
				result = model != null ? model : json;
				error = null;
			}
		} catch (Exception e) {
			// Any exception here, including one from newInstance or fromJSON, becomes
			// NETWORK_ERROR.
			error = new KTError(NETWORK_ERROR, "网络错误");
		}
		if (error != null) {
			KTLog.d("KTRequest", req.url + " failed: " + error);
			if (error.code == TOKEN_EXPIRED) {
				// The saved login is over; the pages then show the logged-out state.
				if (LoginManager.isLoggedIn()) {
					LoginManager.logout();
				}
				NotificationCenter.postNotification("com.elmetia.notification.usertoken.expired");
			}
		}
		req.listener.onNetRequestComplete(req, error == null, result, error);
	}
}
