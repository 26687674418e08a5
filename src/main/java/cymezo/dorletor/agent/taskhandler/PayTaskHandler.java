/*
 * Routes payment work for a product id to a payment SDK object held by PayManager, chosen by a
 * channel name. A single instance is built by init, which also creates the Handler that pay and
 * query post to, so init must run first and on a thread with a Looper. initPay decides which SDK
 * names PayManager is set up with. login asks the SDK objects to log in. The lifecycle callbacks
 * go to PayManager, except activity results, which go to the SDK behind the default channel.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayActivityExtraFeatures;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.PayFormatted;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.vector.ActivityLifeCycle;

import org.json.JSONArray;
import org.json.JSONException;

public class PayTaskHandler implements ActivityLifeCycle {
	private static PayTaskHandler mSinglePayTask;
	private OnPayListener mPayListener;
	private Context mContext;
	/**
	 * Created once by init with the calling thread's Looper; pay and query do their SDK lookup on
	 * that thread via post.
	 */
	private static Handler _handler;

	/**
	 * Only the first call, or the first after destroy, builds the instance and a new Handler;
	 * later calls return the existing instance and ignore their context.
	 */
	public static PayTaskHandler init(Context context) {
		if (mSinglePayTask == null) {
			mSinglePayTask = new PayTaskHandler(context);
			_handler = new Handler();
		}
		return mSinglePayTask;
	}

	/**
	 * Returns null until init has run, and again after destroy.
	 */
	public static PayTaskHandler getInstance() {
		return mSinglePayTask;
	}

	private PayTaskHandler(Context context) {
		mContext = context;
	}

	/**
	 * Does nothing while the context is null; otherwise starts from every SDK name the class map
	 * reports.
	 */
	public void initPay(OnPayListener pListener) {
		if (mContext != null) {
			String[] pPayList = PayClassMapControler.getSDKPlatformNames();
			initPay(pListener, pPayList);
		}
	}

	/**
	 * Fallback SDK name list: the passed list, unless the stored online "pay_use" string parses as
	 * a JSON array.
	 */
	private String[] _payUse;

	/**
	 * 初始化支付方式，传入当前的支付方式组合
	 * 
	 * @param pListener
	 * @param pPayList
	 */
	public void initPay(OnPayListener pListener, String[] pPayList) {
		mPayListener = pListener;
		_payUse = pPayList;

		// A stored online string that parses as a JSON array replaces the passed list, and a parse
		// failure keeps the passed list; e.g. the text ["a","b"] makes _payUse {"a","b"}.
		String pShareData = OnlineTaskHandler.getOnlineString("pay_use");

		if (pShareData != null) {
			try {
				JSONArray pArray = new JSONArray(pShareData);
				String[] pPay = new String[pArray.length()];

				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}

				_payUse = pPay;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// When online data is present, its "pay_use" config wins over _payUse; if that config does
		// not parse as a JSON array, _payUse is used instead, so doInit runs once on each path.
		if (OnlineTaskHandler.getOnlineData() != null) {
			String pPayConfig = Utils.getJSONStringConfig(
					OnlineTaskHandler.getOnlineData(), "pay_use");

			try {
				JSONArray pArray = new JSONArray(pPayConfig);
				String[] pPay = new String[pArray.length()];

				for (int i = 0; i < pPay.length; i++) {
					pPay[i] = pArray.getString(i);
				}
				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "初始化在线支付组合");
				}
				doInit(pPay);
			} catch (JSONException e) {
				doInit(_payUse);
				Log.e("CymeZo", "在线支付组合参数不正确，将初始化默认支付组合");
			}
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化默认支付组合");
			}
			doInit(_payUse);
		}
	}

	/**
	 * PayManager gets the listener stored by initPay, so mPayListener must be set before this
	 * call.
	 */
	private void doInit(String[] pList) {
		PayManager.getInstance().init(mContext, pList, mPayListener);
	}

	/**
	 * 所有能够进行login登录的都会进行登录 ，其中之一成功就会返回true
	 */
	public Boolean login() {
		// Stops at the first SDK whose login returns TRUE; SDK objects without PayExtraFeatures,
		// or returning null or false, are skipped, and false comes back when none succeed or none
		// are loaded.
		int length = PayManager.getInstance().getPayCount();
		for (int i = 0; i < length; i++) {
			Pay pPay = PayManager.getInstance().getPayAtIndex(i);
			if (pPay != null && pPay instanceof PayExtraFeatures) {
				Boolean pBool = ((PayExtraFeatures) pPay).login();
				if (pBool != null && pBool) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 指定SDK 进行登录
	 */
	public Boolean login(String pPayName) {
		// Same rule as login() for one SDK looked up by name; an unknown name gives false.
		Pay pPay = PayManager.getInstance().getPayAtName(pPayName);
		if (pPay != null && pPay instanceof PayExtraFeatures) {
			Boolean pBool = ((PayExtraFeatures) pPay).login();
			if (pBool != null && pBool) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 进行支付，默认支付渠道
	 * 
	 * @param id
	 *            支付商品ID
	 */
	public void pay(int id) {
		pay(id, "default");
	}

	/**
	 * 查询支付,默认支付渠道
	 * 
	 * @param id
	 */
	public void query(int id) {
		query(id, "default");
	}

	/**
	 * 查询支付
	 * 
	 * @param id
	 * @param pPayChannel
	 *            使用的支付渠道
	 */
	public void query(final int id, final String pPayChannel) {
		Runnable pRun = new Runnable() {

			@Override
			public void run() {
				System.out.println("购买id = " + id);
				// PayManager maps the channel name, such as "default", to an SDK name; if no SDK
				// has that name, a toast is shown and the listener gets onPostQuery(false, 404).
				String payName = PayManager.getInstance().getPayChannelString(
						pPayChannel);

				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "支付渠道" + payName);
				}
				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.query(id);
				} else {
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					if (mPayListener != null) {
						mPayListener.onPostQuery(false, 404);
					}
				}
			}
		};
		// Posting defers the lookup to the Handler thread, so query returns before the SDK is
		// called.
		_handler.post(pRun);
	}

	/**
	 * 请求进行支付
	 * 
	 * @param id
	 *            支付商品
	 * @param pPayChannel
	 *            使用的支付渠道
	 */
	public void pay(final int id, final String pPayChannel) {
		Runnable pRun = new Runnable() {

			@Override
			public void run() {
				Log.i("CymeZo", "购买id = " + id);
				String payName = PayManager.getInstance().getPayChannelString(
						pPayChannel);

				if (OnlineTaskHandler.isCanDebug()) {
					Log.i("CymeZo", "支付渠道" + payName);
				}
				// A missing SDK is reported as onPostPay(false, 404) rather than throwing.
				Pay pPay = PayManager.getInstance().getPayAtName(payName);
				if (pPay != null) {
					pPay.pay(id);
				} else {
					Utils.showToast(mContext, "抱歉，暂时不支持支付");
					if (mPayListener != null) {
						mPayListener.onPostPay(false, 404);
					}
				}
			}
		};
		_handler.post(pRun);
	}

	public String getPayAmount(int id, String pPayChannel) {
		String payName = PayManager.getInstance()
				.getPayChannelString(pPayChannel);
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		// Returns null when the channel maps to no SDK or the SDK does not implement PayFormatted.
		if (pPay instanceof PayFormatted) {
			return ((PayFormatted) pPay).getPayAmount(id);
		}
		return null;
	}

	public String getPayAmount(int id) {
		return getPayAmount(id, "default");
	}

	@Override
	public void resume() {
		PayManager obj = PayManager.getInstance();
		// Forwarded only when PayManager implements ActivityLifeCycle; pause below follows the
		// same rule.
		if (obj instanceof ActivityLifeCycle) {
			obj.resume();
		}
	}

	@Override
	public void pause() {
		PayManager obj = PayManager.getInstance();
		if (obj instanceof ActivityLifeCycle) {
			obj.pause();
		}
	}

	public void destroy() {
		PayManager.getInstance().destroy();
		// Clearing the singleton makes the next init build a new instance and a new Handler.
		mSinglePayTask = null;

	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go only to the SDK behind the "default" channel, and only when it
		// implements PayActivityExtraFeatures.
		String payName = PayManager.getInstance()
				.getPayChannelString("default");
		Pay pPay = PayManager.getInstance().getPayAtName(payName);
		if (pPay instanceof PayActivityExtraFeatures) {
			((PayActivityExtraFeatures) pPay).result(requestCode, resultCode,
					data);
		}

	}

	@Override
	public void tickling(Object... ret) {

	}

	/**
	 * Static pass-through to PayManager that does not touch the singleton.
	 */
	public static void setMobilePriority(int priority) {
		PayManager.getInstance().setMobilePriority(priority);
	}

	public String getPayChannelString(String pChannel) {
		return PayManager.getInstance().getPayChannelString(pChannel);
	}

}
