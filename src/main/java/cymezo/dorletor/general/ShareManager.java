/*
 * Wraps one private preferences file; before init, reads give null and writes do nothing.
 */
package cymezo.dorletor.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class ShareManager {

	private static SharedPreferences _prefs;

	public static void init(Context context) {
		_prefs = context.getApplicationContext().getSharedPreferences("KENG_SHARE", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return _prefs == null ? null : _prefs.getString(key, null);
	}

	public static void updateKey(String key, String value) {
		if (_prefs == null) {
			return;
		}
		// A null value removes the key, so a later getString gives null; commit writes before
		// returning.
		if (value == null) {
			_prefs.edit().remove(key).commit();
		} else {
			_prefs.edit().putString(key, value).commit();
		}
	}
}
