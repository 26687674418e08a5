/*
 * Base class for one ad platform, created by WeightAdManger.load through a (Context) constructor.
 * The managers set an AdListener and call show, getBannerView, showVideo or close. mAdListener
 * stays null until setAdListener is called.
 */
package cymezo.dorletor.ad;

import android.content.Context;
import android.view.View;

/**
 * 广告平台插件基类：插屏、横幅与视频广告，展示与关闭通过 AdListener 返回
 */
public abstract class Ad {
	/** 没有可用的广告 */
	public static final int STATE_NONE = 0;
	/** 广告已就绪 */
	public static final int STATE_READY = 1;
	/** 广告展示中 */
	public static final int STATE_SHOW = 2;

	protected Context mContext;
	protected AdListener mAdListener;

	public Ad(Context context) {
		mContext = context;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/** 展示插屏广告 */
	public abstract void show();

	/** 横幅广告的视图 */
	public abstract View getBannerView();

	/** 播放视频广告，播放完毕后通过 listener 发放奖励 */
	public abstract void showVideo(AdRewarListener listener);

	/** 关闭正在展示的插屏或视频广告 */
	public abstract void close();
}
