package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;

/**
 * Hears an image load: its start and its bitmap (null when it failed).
 */
public interface BitmapLoadListener {
	void onLoadStart();

	void onLoadComplete(Bitmap bitmap);
}
