/*
 * Builds, in push order, the array of platform keys and weights that WeightAdManger.load reads. A
 * JSONException while building an entry is printed, and that entry is never added.
 */
package cymezo.dorletor.ad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地广告配置：平台名与权重，格式同服务器的 platformAdRatios
 * [{"adPlatformKey":"gdt","ratio":60}, ...]
 */
public class ADCollection {
	private final JSONArray mArray = new JSONArray();

	public void pushADConfig(String platformKey, int ratio) {
		try {
			mArray.put(new JSONObject().put("adPlatformKey", platformKey).put("ratio", ratio));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONArray getJSONArray() {
		return mArray;
	}
}
