/*
 * Posts a status with a title, text, download link and optional image to a social network through
 * KTSNS.postStatus, after logging a start event and marking ShareState as sharing. The plugin's
 * "image.path.type" property decides how the image is handed over: as a resized URL, as a path
 * into ImageCache, or as a Bitmap loaded by ImageLoader. When that property is empty, only an
 * already cached photo path or no image is posted. One callback serves every branch: success logs
 * the success event, shows a toast and may request a reward, and failure codes map to toasts.
 */
package com.elmetia.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvotec.cache.ImageCache;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.SysUtils;
import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.elmetia.analytics.EventLogger;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreSession;
import com.elmetia.core.ShareState;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.GameReward;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ImageLoader;
import com.elmetia.tools.ToastUtil;

import java.util.HashMap;

public class SnsShareHelper {

	/**
	 * from selects the plugin whose properties are read and is passed on; target is logged as the
	 * "sns" value. options must not be null, and the app context must be an Activity, since it is
	 * cast to one.
	 */
	public static void shareToSns(final String from, final String target, final Object image, final ShareOptions options) {

		final String status = options.statusText;
		ShareState.setSharing(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sns", target);
		String imgStr = null;
		// Only a String image is used; any other object leaves imgStr null and takes the app-icon
		// or no-image path.
		if (image instanceof String) {
			imgStr = (String) image;
		}

		EventLogger.logEvent(AppContext.getContext(), options.startEvent, map);

		final Activity activity = (Activity) AppContext.getContext();

		final String title = BaseInfo.appName;
		final String url = BaseInfo.appDownloadUrl;
		final String shareImgType = (String) KTSNS.getProperty(activity, from, "image.type");
		final String shareImgPathType = (String) KTSNS.getProperty(activity, from, "image.path.type");
		String appIconUrl = BaseInfo.appIconUrl;
		final KTPluginExecutor.Callback cb = new KTPluginExecutor.Callback() {

			@Override
			public void onExecutionSuccess(Object obj) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sns", target);
				EventLogger.logEvent(AppContext.getContext(), options.successEvent, map);
				ToastUtil.show(StringRes.shareSuccessToast);
				// The reward is requested only after a successful post; the result is cast to
				// GameReward, and rewards are refreshed only when it reports one.
				if (options.rewardOnSuccess) {
					com.elmetia.core.api.RewardApi.requestReward(new KTNetRequestListener() {

						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object obj, Object args) {
							if (success) {
								GameReward reward = (GameReward) obj;
								if (reward.hasReward) {
									CoreSession.instance().refreshRewards();
								}
							} else {
								KTLog.d("KTSNSUtils", "request reward to sns share fail");
							}
						}
					});
				}
			}

			@Override
			public void onExecutionFailure(KTPluginError obj) {
				// Any code not listed here shows the same cancel toast as 11005.
				switch (obj.code) {
				case 11001:
					String s = activity.getString(StringRes.snsNotInstalledFormat);
					ToastUtil.show(String.format(s, KTSNS.localizedName(activity, from, null)));
					break;
				case 11005:
					ToastUtil.show(StringRes.shareCanceled);
					break;
				case 11008:
					ToastUtil.show(StringRes.shareFailed);
					break;
				case 11009:
					ToastUtil.show(StringRes.rewardUnavailable);
					break;
				default:
					ToastUtil.show(StringRes.shareCanceled);
				}
			}

		};

		if (!TextUtils.isEmpty(shareImgPathType)) {
			if ("url".equals(shareImgPathType)) {
				// A photo is requested at 320x480. Without a photo the app icon is sent at 60x60,
				// and without an icon URL no image is sent.
				if ("photo".equals(shareImgType) && imgStr != null) {
					imgStr = ImageLoader.getResizedUrl(imgStr, 320, 480);
					KTSNS.postStatus(activity, from, target, title, status, imgStr, url, cb);
				} else if (!TextUtils.isEmpty(appIconUrl)) {
					appIconUrl = ImageLoader.getResizedUrl(appIconUrl, 60, 60);
					KTLog.d("KTSNSUtils", "appIconUrl =" + appIconUrl);
					KTSNS.postStatus(activity, from, target, title, status, appIconUrl, url, cb);
				} else {
					KTSNS.postStatus(activity, from, target, title, status, null, url, cb);
				}
			} else if ("path".equals(shareImgPathType)) {
				// Path mode posts the resized image from ImageCache; if it is not cached, the status
				// is posted without it.
				if ("photo".equals(shareImgType) && imgStr != null) {
					String phoneImgPath = ImageCache.getCachedImagePath(ImageLoader.getResizedUrl(imgStr, 320, 480));
					if (phoneImgPath != null) {
						KTSNS.postStatus(activity, from, target, title, status, phoneImgPath, url, cb);
					} else {
						KTSNS.postStatus(activity, from, target, title, status, null, url, cb);
					}
				} else {
					// Unlike the photo case, an icon that is not cached is loaded first, so the
					// post can still carry it.
					String path = ImageCache.getCachedImagePath(ImageLoader.getResizedUrl(appIconUrl, 60, 60));
					if (!TextUtils.isEmpty(path)) {
						KTSNS.postStatus(activity, from, target, title, status, path, url, cb);
					} else {
						ImageLoader.getInstance().loadBitmap(ImageLoader.getResizedUrl(appIconUrl, 60, 60), new BitmapLoadListener() {

							@Override
							public void onLoadStart() {

							}

							@Override
							public void onLoadComplete(Bitmap bitmap) {
								// The loop checks the cache up to three times (failCount 0, 1, 2)
								// and sleeps 500 ms after each miss. It can therefore block the
								// callback's thread for about 1.5 s before posting with a null
								// path. A null bitmap skips the checks and posts without an image.
								int failCount = 0;
								String path = null;
								if (bitmap != null) {
									// the cached file may not be written yet, retry a few times
									while (failCount++ < 3) {
										path = ImageCache.getCachedImagePath(ImageLoader.getResizedUrl(BaseInfo.appIconUrl, 60, 60));
										if (!TextUtils.isEmpty(path)) {
											break;
										}
										else {
											try {
												Thread.sleep(500);
											} catch (Exception e) {

											}
										}
									}
								}
								KTSNS.postStatus(activity, from, target, title, status, path, url, cb);
							}

						});
					}
				}

			} else if ("data".equals(shareImgPathType)) {
				// Data mode hands a Bitmap to the plugin; if the photo fails to load, the app icon
				// from SysUtils is sent instead.
				if ("photo".equals(shareImgType) && imgStr != null) {
					ImageLoader.getInstance().loadBitmap(ImageLoader.getResizedUrl(imgStr, 320, 480), new BitmapLoadListener() {

						@Override
						public void onLoadStart() {

						}

						@Override
						public void onLoadComplete(Bitmap bitmap) {
							if (bitmap == null) {
								bitmap = SysUtils.loadAppIcon(activity);
							}
							KTSNS.postStatus(activity, from, target, title, status, bitmap, url, cb);
						}
					});
				} else {
					// Same fallback, this time loading the app icon at 60x60.
					ImageLoader.getInstance().loadBitmap(ImageLoader.getResizedUrl(appIconUrl, 60, 60), new BitmapLoadListener() {

						@Override
						public void onLoadStart() {

						}

						@Override
						public void onLoadComplete(Bitmap bitmap) {
							if (bitmap == null) {
								bitmap = SysUtils.loadAppIcon(activity);
							}
							KTSNS.postStatus(activity, from, target, title, status, bitmap, url, cb);
						}
					});
				}
			}
		} else {
			// With no path type, a photo is posted only if its 320x480 copy is already cached;
			// otherwise nothing is posted and cb is never called.
			if (imgStr != null) {
				String phoneImgPath = ImageCache.getCachedImagePath(ImageLoader.getResizedUrl(imgStr, 320, 480));
				if (phoneImgPath != null) {
					KTSNS.postStatus(activity, from, target, title, status, phoneImgPath, url, cb);
				}
			} else {
				KTSNS.postStatus(activity, from, target, title, status, null, url, cb);
			}
		}

	}

}
