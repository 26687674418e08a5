/*
 * Holds the interstitial platforms as a singleton and also supplies the static load and choose
 * used by the banner and video managers. init wraps the caller's listener so that show and dismiss
 * events also set mState to SHOW or READY. show records the chosen name as current, and destroy
 * closes every platform and drops the singleton.
 */
package cymezo.dorletor.ad.manager;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告：按权重随机选择一个已配置的平台展示
 */
public final class WeightAdManger {
	private static WeightAdManger _instance;
	/**
	 * One Random shared by the choices of all three managers.
	 */
	private static final Random _random = new Random();

	private final Map<String, Integer> mWeights = new LinkedHashMap<String, Integer>();
	private final Map<String, Ad> mAds = new LinkedHashMap<String, Ad>();
	private String mCurrentName;
	private int mState = Ad.STATE_NONE;

	public static WeightAdManger getInstance() {
		if (_instance == null) {
			_instance = new WeightAdManger();
		}
		return _instance;
	}

	public void init(Context context, String adConfigJson, final AdListener listener) {
		load(context, adConfigJson, mWeights, mAds);
		AdListener pListener = new AdListener() {
			public void onShow() {
				mState = Ad.STATE_SHOW;
				if (listener != null) {
					listener.onShow();
				}
			}

			public void onDismissed() {
				mState = Ad.STATE_READY;
				if (listener != null) {
					listener.onDismissed();
				}
			}
		};
		for (Ad ad : mAds.values()) {
			ad.setAdListener(pListener);
		}
		mState = mAds.isEmpty() ? Ad.STATE_NONE : Ad.STATE_READY;
	}

	/**
	 * ignorePlatforms: 不参与选择的平台名，可为 null
	 */
	public void show(String[] ignorePlatforms) {
		String name = choose(mWeights, ignorePlatforms);
		if (name == null) {
			Log.w("CymeZo", "没有可展示的插屏广告");
			return;
		}
		mCurrentName = name;
		mAds.get(name).show();
	}

	public Ad getAdAtName(String name) {
		return mAds.get(name);
	}

	public String getCurrentAdName() {
		return mCurrentName;
	}

	public int getState() {
		return mState;
	}

	public void destroy() {
		for (Ad ad : mAds.values()) {
			ad.close();
		}
		_instance = null;
	}

	/**
	 * 读取配置 [{"adPlatformKey":"gdt","ratio":60}, ...]，加载各平台插件，
	 * 类名为 cymezo.dorletor.ad.platform.<首字母大写的平台名>Ad，如 GdtAd
	 */
	static void load(Context context, String json, Map<String, Integer> weights, Map<String, Ad> ads) {
		// Both maps are cleared first, so a second load replaces the old entries rather than
		// merging. On a format error the maps keep only the entries read before the bad one.
		weights.clear();
		ads.clear();
		try {
			JSONArray pArray = new JSONArray(json);
			for (int i = 0; i < pArray.length(); i++) {
				JSONObject pObject = pArray.getJSONObject(i);
				String key = pObject.getString("adPlatformKey");
				try {
					String className = "cymezo.dorletor.ad.platform." + Character.toUpperCase(key.charAt(0))
							+ key.substring(1) + "Ad";
					// The Ad is stored before the ratio is read, so an entry with a missing or
					// non-numeric ratio keeps its Ad but gets no weight, and choose never picks
					// it.
					ads.put(key, (Ad) Class.forName(className).getConstructor(Context.class).newInstance(context));
					weights.put(key, pObject.getInt("ratio"));
				} catch (Exception e) {
					Log.e("CymeZo", "广告SDK不存在：" + key);
				}
			}
		} catch (JSONException e) {
			Log.e("CymeZo", "广告配置格式错误：" + json);
		}
	}

	/**
	 * 按权重随机选择一个平台，跳过 ignore 中的平台与权重不大于 0 的平台；没有可选平台时返回 null
	 */
	static String choose(Map<String, Integer> weights, String[] ignore) {
		List<String> pIgnore = Arrays.asList(ignore == null ? new String[0] : ignore);
		int total = 0;
		for (Map.Entry<String, Integer> e : weights.entrySet()) {
			// Ignored names and weights of 0 or less are left out of both the total and the walk,
			// which keeps the two loops in step.
			if (!pIgnore.contains(e.getKey()) && e.getValue() > 0) {
				total += e.getValue();
			}
		}
		if (total <= 0) {
			return null;
		}
		// Draws n in [0, total) and subtracts the eligible weights in config order until n goes
		// negative. With A 60 and B 40, n 0..59 gives A and 60..99 gives B.
		int n = _random.nextInt(total);
		for (Map.Entry<String, Integer> e : weights.entrySet()) {
			if (!pIgnore.contains(e.getKey()) && e.getValue() > 0) {
				n -= e.getValue();
				if (n < 0) {
					return e.getKey();
				}
			}
		}
		return null;
	}
}
