// Stand-in for an ad network's SDK (the base of the platform stand-ins): a plain coloured
// placeholder with the platform's name. Interstitial and video are full-screen and close on a
// tap; the video "plays" for PLAY_MILLIS, then gives its reward.
package cymezo.dorletor.ad.platform;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdRewarListener;

public abstract class PlaceholderAd extends Ad {
	public static final long PLAY_MILLIS = 3000;

	private final String mName;
	private final int mColor;
	private Dialog mDialog;

	protected PlaceholderAd(Context context, String name, int color) {
		super(context);
		mName = name;
		mColor = color;
	}

	@Override
	public void show() {
		open(mName + " 插屏广告\n点击关闭");
	}

	@Override
	public View getBannerView() {
		TextView view = word(mName + " 横幅广告");
		view.setPadding(48, 16, 48, 16);
		return view;
	}

	@Override
	public void showVideo(final AdRewarListener listener) {
		final TextView view = open(mName + " 视频广告\n播放中…");
		final Dialog dialog = mDialog;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (mDialog == dialog) {
				view.setText(mName + " 视频广告\n播放完毕，点击关闭");
				if (listener != null) {
					listener.onReward();
				}
			}
		}, PLAY_MILLIS);
	}

	@Override
	public void close() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private TextView open(String text) {
		TextView view = word(text);
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		view.setOnClickListener(v -> dialog.dismiss());
		dialog.setOnDismissListener(d -> {
			mDialog = null;
			if (mAdListener != null) {
				mAdListener.onDismissed();
			}
		});
		mDialog = dialog;
		dialog.show();
		if (mAdListener != null) {
			mAdListener.onShow();
		}
		return view;
	}

	private TextView word(String text) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextSize(22);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(mColor);
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
