/*
 * Holds one server reply for an ad. load fetches the JSON for an action and, when it has a data
 * object, downloads the image, reporting the outcome to one TaskDataCallBack. The getters read
 * fields from that data object and throw JSONException when it or the field is absent, while
 * isDownload and the monitor calls fall back quietly. open then passes the url to
 * ApkHandler.download or shows it in WebActivity through RUtils.
 */
package cymezo.dorletor.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import cymezo.dorletor.apk.ApkHandler;

/**
 * 一条广告任务（开屏、退出广告或推广下载）：服务器返回的 {"data":{type, duration, imageUrl, url,
 * isDownload, projectKey, downloadMonitorUrl, installMonitorUrl}}
 */
public class TaskData {

	private JSONObject _response;
	private Bitmap _bitmap;

	public TaskData(JSONObject response) {
		_response = response;
	}

	public JSONObject getData() {
		return _response == null ? null : _response.optJSONObject("data");
	}

	/**
	 * Turns a missing data object into a JSONException, so every getter below throws instead of
	 * failing on null.
	 */
	private JSONObject data() throws JSONException {
		if (getData() == null) {
			throw new JSONException("没有广告数据");
		}
		return getData();
	}

	public String getJSONString() {
		return _response == null ? null : _response.toString();
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	public int getDuration() throws JSONException {
		return data().getInt("duration");
	}

	public int getType() throws JSONException {
		return data().getInt("type");
	}

	public String getImageUrl() throws JSONException {
		return data().getString("imageUrl");
	}

	public String getUrl() throws JSONException {
		return data().getString("url");
	}

	public String getProjectKey() throws JSONException {
		return data().getString("projectKey");
	}

	public boolean isDownload() {
		return getData() != null && getData().optBoolean("isDownload");
	}

	/**
	 * 点击广告：下载应用或打开网页
	 */
	public void open() {
		try {
			// A missing url ends in the JSONException log in either branch.
			if (isDownload()) {
				ApkHandler.download(getUrl(), this);
			} else {
				RUtils.openWebView(RUtils.getContext(), getUrl());
			}
		} catch (JSONException e) {
			Log.e("CymeZo", "广告地址不存在");
		} catch (ClassNotFoundException e) {
			Log.e("CymeZo", "网页界面不存在");
		}
	}

	public void doDownloadMonitorUrl() {
		monitor("downloadMonitorUrl");
	}

	public void doInstallMonitorUrl() {
		monitor("installMonitorUrl");
	}

	private void monitor(String key) {
		// A missing data object or key gives an empty URL and no request; the reply is only
		// logged, and only on failure.
		String url = getData() == null ? "" : getData().optString(key);
		if (url.length() > 0) {
			new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
					Log.w("CymeZo", "监测地址请求失败：" + statusCode);
				}
			});
		}
	}

	/**
	 * 请求广告数据：没有广告时 onComplete，图片下载完毕时 onImageComplete，失败时 onError
	 */
	public void load(String action, final TaskDataCallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = API.getClientURL(client, action);
		// A URL of "error" means the configuration is incomplete; the callback gets onError and no
		// request is sent.
		if (url.equals("error")) {
			callBack.onError(this, "AndroidManfest配置信息不完整");
			return;
		}
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The reply replaces any earlier one; a reply without a data object means there is
				// no ad, so onComplete fires and no image is fetched.
				_response = response;
				if (getData() == null) {
					callBack.onComplete(TaskData.this);
					return;
				}
				try {
					loadImage(getImageUrl(), callBack);
				} catch (JSONException e) {
					callBack.onError(TaskData.this, "图片地址不存在");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callBack.onError(TaskData.this, "网络异常：" + statusCode);
			}
		});
	}

	private void loadImage(String url, final TaskDataCallBack callBack) {
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// A body that does not decode leaves _bitmap null, so getBitmap stays null after
				// onError.
				_bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
				if (_bitmap == null) {
					callBack.onError(TaskData.this, "图片无法解析");
				} else {
					callBack.onImageComplete(TaskData.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				callBack.onError(TaskData.this, "图片下载失败：" + statusCode);
			}
		});
	}
}
