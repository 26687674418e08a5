/*
 * Wraps android.util.Log; verbose and debug lines go out only while logOn is true, but warnings
 * and errors are always written. logOn starts true, and this class never changes it.
 */
package com.lanvotec.util;

import android.util.Log;

/**
 * The community code's log, on android.util.Log.
 */
public class KTLog {
	private static boolean logOn = true;

	public static boolean isLogOn() {
		return logOn;
	}

	public static void v(String tag, String msg) {
		if (logOn) Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (logOn) Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable t) {
		if (logOn) Log.d(tag, msg, t);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
