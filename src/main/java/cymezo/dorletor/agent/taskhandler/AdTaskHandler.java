/*
 * Sets up and shows ads through one shared instance, which exists only after init(Context) has
 * created it together with a Handler. initAD saves the local weight configs as JSON text, then
 * fetches the platform ad config over HTTP. A usable reply becomes a new weight collection, and
 * each platform's key/value settings are saved along the way; any failure falls back to the saved
 * local text. Either path ends in initADConfig, which hands the configs to the interstitial,
 * banner and video managers, while show and close calls post their work to the Handler.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.ad.ADCollection;
import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.AdRewarListener;
import cymezo.dorletor.ad.IntegralWall;
import cymezo.dorletor.ad.manager.BannerAdManager;
import cymezo.dorletor.ad.manager.IntegralWallManager;
import cymezo.dorletor.ad.manager.VideoAdManager;
import cymezo.dorletor.ad.manager.WeightAdManger;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.service.VideoAdService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTaskHandler {
	private Context		mContext;
	private AdListener	mAdListener;
	private AdListener	mBannerListener;

	/**
	 * Created with the Looper of the thread that first calls init, so every posted show or close
	 * runs on that thread; new Handler() throws on a thread without a Looper.
	 */
	private static Handler				_handler;
	private String						ADConfig;
	private String						BannerConfig;
	private IntegralWall.OnExchangeListener							mExchangeListener;

	private static AdTaskHandler		mSingleAdTask;

	/**
	 * Only the first call builds the instance; later calls ignore their context and return the
	 * existing one until destroy clears it.
	 */
	public static AdTaskHandler init(Context context) {
		if (mSingleAdTask == null) {
			mSingleAdTask = new AdTaskHandler(context);
			_handler	= new Handler();
		}
		return mSingleAdTask;
	}

	public static AdTaskHandler getInstance() {
		return mSingleAdTask;
	}

	private AdTaskHandler(Context context) {
		mContext = context;
		mExchangeListener = new IntegralWall.OnExchangeListener() {
			@Override
			public void onExchange(int integral) {
				Log.i("CymeZo", "add integral success, integral: "
						+ integral);
			}
		};
	}

	/**
	 * One default collection serves as both the interstitial and the banner config.
	 */
	public void initAD(AdListener pListener) {
		ADCollection ad=new ADCollection();
		initAD(ad,ad,pListener);
	}

	public void initAD(ADCollection pInterstitialAd, ADCollection pBannerAd, AdListener pListener) {
		if (mContext != null) {
			// The local configs are serialized into fields here so every failure callback below
			// can fall back to them.
			mAdListener = pListener;
			
			//获取插屏广告配置
			ADConfig = pInterstitialAd.getJSONArray().toString();
			//获取横幅广告配置
			BannerConfig = pBannerAd.getJSONArray().toString();
			
			AsyncHttpClient client = new AsyncHttpClient(); // 创建异步请求的客户端
			String URL = API.getClientURL(client, "getPlatformAdConfig");
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化KengSDK广告联盟");
			}
			// The "error" sentinel means the URL could not be built; no request is sent and
			// initADConfig is never called, so the ad managers stay uninitialized.
			if (URL.equals("error")) {
				Log.e("CymeZo", "AndroidManfest配置信息不完整");
				Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
			} else {
				client.get(URL, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.e("CymeZo", "广告联盟初始化失败");
						if (OnlineTaskHandler.isCanDebug()) {
							Log.i("CymeZo", "配置：\n插屏广告："
									+ ADConfig + "\n横幅广告：" + BannerConfig);
						}
						// Fallback: the locally saved interstitial and banner configs are used as
						// they were passed to initAD.
						AdTaskHandler.getInstance().initADConfig(ADConfig,
								BannerConfig);
					}

					// loopj reports an unreachable server (no body) or a JSON error body here
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A success callback with any status other than 200 is treated like a
						// failure and uses the local configs.
						if (statusCode == 200) {
							if (OnlineTaskHandler.isCanDebug()) {
								Log.i("CymeZo", "广告联盟初始化成功");
							}
							if (OnlineTaskHandler.isCanDebug()) {
								Log.i("CymeZo", "广告联盟："
										+ response.toString());
							}
							try {
								// Expects data[0].platformAdRatios to hold objects with
								// adPlatformKey, ratio and configuration; a missing field sends
								// the whole reply to the local fallback, though settings already
								// stored for earlier entries stay saved.
								JSONArray pArray = response.getJSONArray("data")
										.getJSONObject(0)
										.getJSONArray("platformAdRatios");
								ADCollection pCollection=new ADCollection();
								for (int i = 0; i < pArray.length(); i++) {
									JSONObject pObject = pArray
											.getJSONObject(i);
									String pname = pObject
											.getString("adPlatformKey");
									int pratio = pObject.getInt("ratio");
									if (OnlineTaskHandler.isCanDebug()) {
										Log.i("CymeZo", "广告权重：" + pname + ":"
												+ pratio);
									}
									// For example, entries {adPlatformKey "a", ratio 3} and
									// {adPlatformKey "b", ratio 1} push a:3 then b:1 into the
									// collection, in reply order.
									pCollection.pushADConfig(pname, pratio);
									updateADKeyValue(pObject.getJSONArray("configuration"));
								}
								// The server collection replaces both local configs, so
								// interstitial and banner share the same platform ratios.
								AdTaskHandler.getInstance().initADConfig(pCollection.getJSONArray().toString(), pCollection.getJSONArray().toString());
							} catch (JSONException e) {
								Log.e("CymeZo", "广告联盟初始化失败，原因：格式错误");
								if (OnlineTaskHandler.isCanDebug()) {
									Log.i("CymeZo", "配置：\n插屏广告："
											+ ADConfig + "\n横幅广告："
											+ BannerConfig);
								}
								AdTaskHandler.getInstance().initADConfig(
										ADConfig, BannerConfig);
							}
						} else {
							Log.e("CymeZo", "广告联盟初始化失败，原因：格式错误");
							if (OnlineTaskHandler.isCanDebug()) {
								Log.i("CymeZo", "配置：\n插屏广告："
										+ ADConfig + "\n横幅广告："
										+ BannerConfig);
							}
							AdTaskHandler.getInstance().initADConfig(ADConfig,
									BannerConfig);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Each entry's key and value go to ShareManager.updateKey; a malformed entry is caught inside
	 * the loop, so it is skipped and the remaining entries are still stored.
	 */
	private void updateADKeyValue(JSONArray parray){
		int leng = parray.length();
		for (int i = 0; i < leng; i++) {
			try {
				JSONObject pObject = parray.getJSONObject(i);
				ShareManager.updateKey(pObject.getString("key"), pObject.getString("value"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Before passing them on, a config equal to its sentinel string is swapped for the copy saved
	 * by initAD.
	 */
	private void initADConfig(String adConfig, String bannerConfig) {
		if (adConfig.equals("error json")) {
			adConfig = ADConfig;
		}
		if (bannerConfig.equals("errpr json")) {
			bannerConfig = BannerConfig;
		}
		// The weighted interstitial and video managers share the interstitial config and listener;
		// the banner manager gets only its config.
		WeightAdManger.getInstance().init(mContext, adConfig, mAdListener);
		BannerAdManager.getInstance().init(mContext, bannerConfig);
		VideoAdManager.getInstance().init(mContext, adConfig, mAdListener);
	}

	/**
	 * While OnlineTaskHandler.isReview() is true and the ignoreAdReview rule is off, nothing is
	 * shown; otherwise the show is posted to _handler, which is null until init has run.
	 */
	public void showInterstitial() {
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview")) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "not allow");
			}
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "show ad");
			}
			Runnable pRun= new Runnable() {
				public void run() {
					WeightAdManger.getInstance().show(null);
				}
			};
			_handler.post(pRun);
		}
	}
	
	/**
	 * Same gating as the no-argument overload, but the ignore array is captured for the posted
	 * runnable and passed to show instead of null.
	 */
	public void showInterstitial(final String[] ignore){
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview")) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "not allow");
			}
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "show ad");
			}
			Runnable pRun= new Runnable() {
				public void run() {
					WeightAdManger.getInstance().show(ignore);
				}
			};
			_handler.post(pRun);
		}
	}

	public void setAdRewardListener(AdRewarListener listener){
		VideoAdService.setListener(listener);
	}
	
	public void showBannerAd() {
		if (OnlineTaskHandler.isReview() && !RuleHandler.getRule("ignoreAdReview")) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "not banner allow");
			}
		} else {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "show banner ad");
			}
			Runnable pRun= new Runnable() {
				public void run() {
					BannerAdManager.getInstance().show();
				}
			};
			_handler.post(pRun);
		}
	}

	/**
	 * Not gated by review state, so a shown banner can always be closed.
	 */
	public void closeBannerAd() {
		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZo", "close banner ad");
		}
		Runnable pRun= new Runnable() {
			public void run() {
				BannerAdManager.getInstance().close();
			}
		};
		_handler.post(pRun);
	}

	public void setBannerAdGravity(final int pGravity, final int pointy) {
		Runnable pRun= new Runnable() {
			public void run() {
				BannerAdManager.getInstance().setGravity(pGravity, pointy);
			}
		};
		_handler.post(pRun);
	}

	public Ad getCurrentAd() {
		return WeightAdManger.getInstance().getAdAtName(WeightAdManger.getInstance().getCurrentAdName());
	}

	public int getInterstitialState() {
		return WeightAdManger.getInstance().getState();
	}

	public int getBannerState() {
		return BannerAdManager.getInstance().getState();
	}

	/**
	 * Only the integral wall and weighted managers are destroyed; after the singleton is cleared,
	 * getInstance returns null until init runs again.
	 */
	public void destroy() {
		IntegralWallManager.getInstance().destroy();
		WeightAdManger.getInstance().destroy();
		mSingleAdTask = null;
	}

	/**
	 * Unlike the other show calls, this runs directly on the caller's thread without the review
	 * check.
	 */
	public void showVideoAd() {
		VideoAdManager.getInstance().show();
	}
	
	public void setVideoWindowEnble(Boolean bool){
		VideoAdService.setEnable(bool);
	}
}
