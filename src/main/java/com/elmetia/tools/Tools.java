package com.elmetia.tools;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.elmetia.core.AppContext;
import com.elmetia.login.LoginManager;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;

/**
 * Small helpers the pages share.
 */
public class Tools {
	/**
	 * Shared by every caller, so a click on one button followed by one on another within 500 ms
	 * also counts as fast.
	 */
	private static long lastClick;

	/** The one SNS channel the manifest meta-data ELMETIA_SNS_CHANNEL names, or "". */
	public static String getSnsChannel() {
		String channel = AppContext.getMetaData("ELMETIA_SNS_CHANNEL");
		return channel == null ? "" : channel;
	}

	/** Length in bytes, a Chinese character counting two. */
	public static int getByteLength(String text) {
		int n = 0;
		for (int i = 0; i < text.length(); i++) {
			// Any char from 0x80 up counts two, not only Chinese; "ab中" gives 4, and a
			// surrogate-pair emoji gives 4.
			n += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return n;
	}

	/** 6 to 18 of [a-zA-Z0-9_]; otherwise toasts why and returns false. */
	public static boolean isValidPassword(Context context, String password) {
		if (ToastUtil.isEmpty(password)) {
			ToastUtil.show(StringRes.password_empty);
		} else if (getByteLength(password) < 6 || getByteLength(password) > 18) {
			ToastUtil.show(String.format(context.getString(StringRes.password_length_format), 6, 18));
		} else if (!password.matches("^[a-zA-Z0-9_]+$")) {
			ToastUtil.show(StringRes.password_invalid);
		} else {
			return true;
		}
		return false;
	}

	/** A second click within half a second. */
	public static boolean isFastDoubleClick() {
		// Uptime does not jump when the wall clock is changed.
		long now = SystemClock.uptimeMillis();
		boolean fast = now - lastClick < 500;
		lastClick = now;
		return fast;
	}

	/** The logged-in user's account name, null without one. */
	public static String getCurrentAccount() {
		String name = LoginManager.isLoggedIn() ? LoginManager.getCurrentUser().username : null;
		// An empty username is reported as null too.
		return TextUtils.isEmpty(name) ? null : name;
	}

	public static String formatTime(Context context, long millis) {
		// A time in the future gives a negative count and takes the first branch; 150 minutes
		// shows as 2 hours, since the division truncates.
		long minutes = (System.currentTimeMillis() - millis) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return DateFormat.format("yyyy-MM-dd", millis).toString();
	}
}
