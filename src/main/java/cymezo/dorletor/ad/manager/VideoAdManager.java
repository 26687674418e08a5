/*
 * Singleton that loads video platforms with WeightAdManger.load and gives each one the caller's
 * AdListener. On show it picks a platform by weight and plays it with the reward listener from
 * VideoAdService. If VideoAdService is disabled or no platform has a positive weight, nothing
 * plays and only a warning is logged.
 */
package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.service.VideoAdService;

/**
 * 视频广告：按权重选择平台播放，播放完毕的奖励交给 VideoAdService 的监听
 */
public class VideoAdManager {
	private static VideoAdManager _instance;

	private final Map<String, Integer> mWeights = new LinkedHashMap<String, Integer>();
	private final Map<String, Ad> mAds = new LinkedHashMap<String, Ad>();

	public static VideoAdManager getInstance() {
		if (_instance == null) {
			_instance = new VideoAdManager();
		}
		return _instance;
	}

	public void init(Context context, String adConfigJson, AdListener listener) {
		WeightAdManger.load(context, adConfigJson, mWeights, mAds);
		for (Ad ad : mAds.values()) {
			ad.setAdListener(listener);
		}
	}

	public void show() {
		if (!VideoAdService.isEnabled()) {
			Log.w("CymeZo", "视频广告窗口已关闭");
			return;
		}
		String name = WeightAdManger.choose(mWeights, null);
		if (name == null) {
			Log.w("CymeZo", "没有可播放的视频广告");
			return;
		}
		mAds.get(name).showVideo(VideoAdService.getListener());
	}
}
