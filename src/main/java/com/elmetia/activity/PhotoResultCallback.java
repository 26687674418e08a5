package com.elmetia.activity;

import android.graphics.Bitmap;

/**
 * Hears the photo that GetPhotoActivity got; bitmap is null when none was chosen.
 */
public interface PhotoResultCallback {
	/**
	 * path is the picked content URI as a string, null when there is none.
	 */
	void onPhotoResult(Bitmap bitmap, String path);
}
