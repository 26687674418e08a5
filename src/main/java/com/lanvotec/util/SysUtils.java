/*
 * Static helpers that read the connectivity service, the app's icon and the Secure ANDROID_ID.
 */
package com.lanvotec.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Device helpers.
 */
public class SysUtils {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the absence of an active network both count as
		// offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app's icon as a bitmap, null if it is not one. */
	public static Bitmap loadAppIcon(Activity activity) {
		// An adaptive or vector icon is not a BitmapDrawable, so the method returns null for it.
		Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
		return icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null;
	}

	public static String generateDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Falls back to the literal "unknown" when Settings has no id, so callers never get null.
		return id != null ? id : "unknown";
	}
}
