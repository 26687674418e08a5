// Stand-in for the game server's ad settings: getPlatformAdConfig answers the platform weights
// and each platform's keys from PLATFORMS, which tests and tries set (reset() puts back GDT 60 and
// Baidu 40).
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdActions {

	/** The platformAdRatios served: {"adPlatformKey","ratio","configuration":[{"key","value"}]}. */
	public static final JSONArray PLATFORMS = new JSONArray();

	/** Adds a platform with its weight and key/value pairs (k1, v1, k2, v2, ...). */
	public static void put(String platform, int ratio, String... keyValues) throws Exception {
		JSONArray configuration = new JSONArray();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			configuration.put(new JSONObject().put("key", keyValues[i]).put("value", keyValues[i + 1]));
		}
		synchronized (PLATFORMS) {
			PLATFORMS.put(new JSONObject().put("adPlatformKey", platform).put("ratio", ratio).put("configuration", configuration));
		}
	}

	static void register() {
		GameServer.ACTIONS.put("getPlatformAdConfig", q -> {
			synchronized (PLATFORMS) {
				return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("platformAdRatios", new JSONArray(PLATFORMS.toString()))));
			}
		});
	}

	public static void clear() {
		synchronized (PLATFORMS) {
			while (PLATFORMS.length() > 0) {
				PLATFORMS.remove(0);
			}
		}
	}

	public static void reset() {
		clear();
		try {
			put("gdt", 60, "GDT_APPID", "1105000001", "GDT_POSID", "9070000001");
			put("baidu", 40, "BAIDU_APPID", "b3a0c001");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static {
		reset();
	}
}
