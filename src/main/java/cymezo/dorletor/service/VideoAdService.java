package cymezo.dorletor.service;

import cymezo.dorletor.ad.AdRewarListener;

/**
 * 视频广告的奖励回调与视频窗口开关
 */
public class VideoAdService {
	private static AdRewarListener _listener;
	private static Boolean _enble = true;

	public static void setListener(AdRewarListener listener) {
		_listener = listener;
	}

	public static AdRewarListener getListener() {
		return _listener;
	}

	public static void setEnble(Boolean enble) {
		_enble = enble;
	}

	public static boolean isEnble() {
		return Boolean.TRUE.equals(_enble);
	}
}
