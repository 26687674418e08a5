/*
 * Exchanges a code in two requests. It first GETs the getProducts URL with the code appended; if
 * the reply is a JSON object holding a "data" array, it then GETs the exchange URL with the same
 * code. On success the listener gets the first reply. All state is static and shared: _isGet is
 * set on start and cleared only by finish or error, which also deliver the single result. Error
 * codes are 505 for missing manifest configuration, 504 for no exchangeable items, and 508 for a
 * network failure or a rejected confirmation.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cymezo.dorletor.agent.activity.ExchangeActivity;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.event.ProductsListener;
import cymezo.dorletor.general.API;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsTaskHandler {

	private static JSONObject _productsJson = null;
	/**
	 * True while an exchange is in flight; a call made during that time only logs a warning, and
	 * its listener is never called.
	 */
	private static Boolean _isGet = false;
	private static Context _context;
	private static String _code;
	private static ProductsListener _listener;

	public static void products(Context context, String code, ProductsListener listener) {
		if (_isGet) {
			Log.w("CymeZo", "正在兑换中...");
		} else {
			_isGet = true;
			_context = context;
			_code = code;
			_listener = listener;
			AsyncHttpClient client = new AsyncHttpClient();
			// getClientURL returns the literal "error" when configuration is missing, which ends
			// the exchange with 505.
			String URL = API.getClientURL(client, "getProducts");
			if (URL.equals("error")) {
				Log.e("CymeZo", "AndroidManfest配置信息不完整");
				Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
				ProductsTaskHandler.error(505, "AndroidManfest配置信息不完整");
			} else {
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "GET " + URL + "&code=" + _code);
				}
				client.get(URL + "&code=" + _code,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// Cleared first, so a body that is not JSON leaves it null and
								// leads to 504.
								_productsJson = null;
								String data = new String(responseBody);
								if (OnlineTaskHandler.isCanDebug()) {
									Log.i("CymeZo", "兑换数据：" + data);
								}
								try {
									_productsJson = new JSONObject(data);
								} catch (JSONException e) {
								}

								if (_productsJson != null) {
									try {
										// getJSONArray throws when "data" is absent or not an
										// array, and the catch maps that to 504 as well.
										JSONArray productsData = _productsJson
												.getJSONArray("data");
										if (productsData != null) {
											confirmExchange();
										} else {
											ProductsTaskHandler.error(504, "不存在可兑换物品");
										}
									} catch (JSONException e) {
										ProductsTaskHandler.error(504, "不存在可兑换物品");
									}
								} else {
									ProductsTaskHandler.error(504, "不存在可兑换物品");
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.e("CymeZo", "兑换失败");
								ProductsTaskHandler.error(508, "网络请求失败");
							}
						});
			}
		}
	}

	private static void confirmExchange() {
		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "exchange");
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZo", "确定兑换完成");
		}
		if (URL.equals("error")) {
			Log.e("CymeZo", "AndroidManfest配置信息不完整");
			Utils.showLongToast(_context, "AndroidManfest配置信息不完整");
			ProductsTaskHandler.error(505, "AndroidManfest配置信息不完整");
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "GET " + URL + "&code=" + _code);
			}
			client.get(URL + "&code=" + _code, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Any status other than 200 counts as a rejected exchange; on 200 the listener
					// gets the products JSON from the first request, not this reply.
					if (statusCode == 200) {
						if (OnlineTaskHandler.isCanDebug()) {
							Log.i("CymeZo", "确认兑换");
						}
						ProductsTaskHandler.finish(200, _productsJson);
					} else {
						Log.e("CymeZo", "兑换失败");
						ProductsTaskHandler.error(508, "无效兑换操作");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e("CymeZo", "兑换失败");
					ProductsTaskHandler.error(508, "网络请求失败");
				}
			});
		}
	}

	private static void finish(int code, JSONObject data) {
		// The listener runs before _isGet is cleared, so a new products call made inside the
		// callback is rejected as still running; error below has the same order.
		_listener.onFinish(code, data);
		_isGet = false;
	}

	private static void error(int code, String msg) {
		_listener.onFailure(code, msg);
		_isGet = false;
	}

	/**
	 * Only opens ExchangeActivity and leaves the static exchange state alone.
	 */
	public static void show(Context context, ProductsListener pListener) {
		ExchangeActivity.show(context, pListener);

	}
}
