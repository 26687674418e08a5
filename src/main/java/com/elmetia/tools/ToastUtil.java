/*
 * Static helpers the pages share. The toast and URL helpers use the app-wide context from
 * AppContext, so they need no page of their own. The verify-code timer is created on first use and
 * then shared.
 */
package com.elmetia.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmetia.core.AppContext;
import com.lanvotec.util.Countdown;

/**
 * Toasts and small helpers the pages share.
 */
public class ToastUtil {
	private static Countdown verifyCodeTimer;

	public static void show(int resId) {
		show(AppContext.getContext().getString(resId));
	}

	public static void show(String text) {
		// Null or empty text shows nothing, but whitespace-only text still shows, unlike the
		// isEmpty test.
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because the app context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getContext().startActivity(intent);
	}

	/** The one 60-second cooldown between two SMS verify codes. */
	public static Countdown getVerifyCodeTimer() {
		// Shared, so a countdown started on one page is still running when another page asks.
		if (verifyCodeTimer == null) {
			verifyCodeTimer = new Countdown(60, 1);
		}
		return verifyCodeTimer;
	}

	public static boolean isTablet(Context context) {
		// Size classes are ordered values, so both LARGE and XLARGE screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isSmallScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}
}
