/*
 * Singleton that loads banner platforms through WeightAdManger.load, picks one by weight on show
 * and adds its banner view to the Activity's content. mView marks the one showing banner: show
 * does nothing while it is set, and close removes it from its parent. init must come before show,
 * because show casts the stored Context to Activity.
 */
package cymezo.dorletor.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.ad.Ad;

/**
 * 横幅广告：按权重选择平台，放在游戏界面上，位置由 gravity 与纵向偏移决定
 */
public class BannerAdManager {
	private static BannerAdManager _instance;

	private final Map<String, Integer> mWeights = new LinkedHashMap<String, Integer>();
	private final Map<String, Ad> mAds = new LinkedHashMap<String, Ad>();
	private Context mContext;
	private View mView;
	private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private int mPointY = 0;

	public static BannerAdManager getInstance() {
		if (_instance == null) {
			_instance = new BannerAdManager();
		}
		return _instance;
	}

	public void init(Context context, String bannerConfigJson) {
		// Removes any banner showing from the previous configuration before the maps are reloaded.
		close();
		mContext = context;
		WeightAdManger.load(context, bannerConfigJson, mWeights, mAds);
	}

	public void show() {
		if (mView != null) {
			return;
		}
		String name = WeightAdManger.choose(mWeights, null);
		if (name == null) {
			Log.w("CymeZo", "没有可展示的横幅广告");
			return;
		}
		mView = mAds.get(name).getBannerView();
		((Activity) mContext).addContentView(mView, getParams());
	}

	public void close() {
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
			mView = null;
		}
	}

	/**
	 * pointy: 离 gravity 所在边的纵向距离（像素）
	 */
	public void setGravity(int gravity, int pointy) {
		mGravity = gravity;
		mPointY = pointy;
		if (mView != null) {
			mView.setLayoutParams(getParams());
		}
	}

	public int getState() {
		if (mView != null) {
			return Ad.STATE_SHOW;
		}
		// READY only means at least one platform loaded; if every loaded weight is 0 or less, show
		// still finds nothing to pick.
		return mAds.isEmpty() ? Ad.STATE_NONE : Ad.STATE_READY;
	}

	private FrameLayout.LayoutParams getParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
		// Only BOTTOM puts mPointY in the bottom margin; TOP, CENTER_VERTICAL or no vertical
		// gravity use the top margin. For example, BOTTOM with 20 lifts the banner 20 px off the
		// bottom.
		if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = mPointY;
		} else {
			params.topMargin = mPointY;
		}
		return params;
	}
}
