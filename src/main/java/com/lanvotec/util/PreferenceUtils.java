/*
 * Every helper opens the private file elmetia_prefs and saves with commit, which writes
 * synchronously before it returns.
 */
package com.lanvotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The community SDK's one preference file.
 */
public class PreferenceUtils {
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("elmetia_prefs", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	public static void commit(SharedPreferences.Editor editor) {
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		commit(getEditor(context).putBoolean(key, value));
	}

	/** A null value removes the key. */
	public static void setValue(Context context, String key, String value) {
		// A null value removes the key instead of storing null; either way a fresh editor is
		// committed at once.
		commit(value == null ? getEditor(context).remove(key) : getEditor(context).putString(key, value));
	}
}
