package com.lanvotec.util;

import org.json.JSONObject;

/**
 * Prefers the parsed object; only without one is the raw text parsed (null if it isn't JSON).
 */
public class JsonUtils {
	public static JSONObject toJSONObject(String data, JSONObject json) {
		if (json != null) {
			return json;
		}
		try {
			// Malformed or null text gives null instead of throwing.
			return new JSONObject(data);
		} catch (Exception e) {
			return null;
		}
	}
}
