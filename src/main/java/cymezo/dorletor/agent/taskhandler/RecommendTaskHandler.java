/*
 * Loads the recommendation list from the getRecommends endpoint and saves each item's icon locally
 * before reporting the list. loadAssets walks the "data" array one item at a time using the static
 * _index. It adds a local "iconUrl" and an install "state" to each item, then either moves on at
 * once when the icon file exists or downloads and saves it first. The listener gets onFinish(200,
 * list) after the last item, or a single onFailure when configuration, the request, an icon
 * download or the JSON shape fails. Overlapping init calls share and reset the same static fields.
 */
package cymezo.dorletor.agent.taskhandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.event.RecommendListener;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.BitmapDataHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class RecommendTaskHandler {

	private static RecommendListener _listener;
	private static JSONObject _object;
	private static Context _context;
	/**
	 * Index of the next item in "data"; init resets it to 0.
	 */
	private static int _index = 0;
	/**
	 * URL of the icon being fetched; the download callback reads it to name the saved file.
	 */
	private static String _loadimg = null;

	/**
	 * 推荐墙初始化
	 * 
	 * @param context
	 * @param pListener
	 */
	static public void init(Context context, RecommendListener pListener) {
		_context = context;
		_listener = pListener;
		_index = 0;
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getRecommends");

		if (URL.equals("error")) {
			Log.e("CymeZo", "AndroidManfest配置信息不完整");
			Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
			_listener.onFailure("AndroidManfest配置信息不完整");
		} else {
			client.get(URL, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// A 200 reply is kept, and loadAssets edits its items in place before the
					// whole object goes to onFinish.
					if (statusCode == 200) {
						if (OnlineTaskHandler.isCanDebug()) {
							Log.i("CymeZo", "推荐墙开始加载资源");
						}
						_object = response;
						loadAssets();
					} else {
						_listener.onFailure("推荐墙初始格式出错");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable error) {
					Log.e("CymeZo", "推荐墙初始化失败");
					_listener.onFailure("推荐墙初始化失败");
				}

				// loopj reports an unreachable server (no body) or a JSON error body here
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, JSONObject errorResponse) {
					// The JSON error body is passed on as text, so both failure overloads report
					// the same message to the listener.
					onFailure(statusCode, headers, String.valueOf(errorResponse), error);
				}
			});
		}
	}

	static private void loadAssets() {
		try {
			JSONArray pArray = _object.getJSONArray("data");
			if (_index < pArray.length()) {
				JSONObject pObject = pArray.getJSONObject(_index);
				_loadimg = pObject.getString("icon");
				pObject.put("iconUrl", BitmapDataHandler.getFilePath(_loadimg));
				String pkg = pObject.getString("projectKey");
				Boolean pBoolean = GameTaskHandler.getInstance()
						.cheakApp(pkg);

				// state is 0 when cheakApp returns false, 1 when it returns true, and -1 when the
				// item's projectKey is also this app's own package name.
				int state = 0;
				if (pBoolean) {
					state = 1;
					if (pkg.equals(_context
							.getApplicationContext().getPackageName())) {
						state = -1;
					}
				}
				pObject.put("state", state);
				Log.i("CymeZo", "JSON DATA:"+pObject.toString());

				// An icon already on disk moves straight to the next item by recursion, so every
				// item is handled before onFinish.
				if (BitmapDataHandler.isExist(_loadimg)) {
					_index++;
					loadAssets();
				} else {
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(_loadimg, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (statusCode == 200) {
								Bitmap pBitmap = BitmapFactory.decodeByteArray(
										responseBody, 0, responseBody.length);
								BitmapDataHandler.saveToPNG(pBitmap, _loadimg);
								// Only a saved icon goes on to the next item; a failed download ends the load with onFailure.
								loadAssets();
							} else {
								Log.i("CymeZo", "无法加载推荐资源");
								_listener.onFailure("无法加载推荐资源");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Log.i("CymeZo", "无法加载推荐资源");
							error.printStackTrace();
							_listener.onFailure("无法加载推荐资源");
						}
					});
					// Incremented right after the request is sent, so the loadAssets call in the
					// download callback sees the next item's index.
					_index++;
				}
			} else {
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "推荐墙加载完毕");
				}
				// onFinish receives the same JSONObject, now carrying the added iconUrl and state
				// fields.
				_listener.onFinish(200, _object);
			}
		} catch (JSONException e) {
			// A missing "data" array or item field ends the load with onFailure.
			Log.e("CymeZo", "推荐墙无Data数据");
			_listener.onFailure("推荐墙无Data数据");
		}
	}

}
