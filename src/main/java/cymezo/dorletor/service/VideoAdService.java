/*
 * Process-wide holder for the reward listener and an on/off flag for the video window.
 */
package cymezo.dorletor.service;

import cymezo.dorletor.ad.AdRewarListener;

/**
 * 视频广告的奖励回调与视频窗口开关
 */
public class VideoAdService {
	private static AdRewarListener _listener;
	private static Boolean _enable = true;

	public static void setListener(AdRewarListener listener) {
		_listener = listener;
	}

	public static AdRewarListener getListener() {
		return _listener;
	}

	public static void setEnable(Boolean enable) {
		_enable = enable;
	}

	public static boolean isEnabled() {
		// A null flag counts as disabled; the flag starts enabled.
		return Boolean.TRUE.equals(_enable);
	}
}
