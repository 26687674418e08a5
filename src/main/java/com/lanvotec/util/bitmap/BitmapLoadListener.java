package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;

/**
 * Hears one bitmap load: the start, then the bitmap (null when it failed).
 */
public interface BitmapLoadListener
{
	void onLoadStart();

	void onLoadComplete(Bitmap bitmap);
}
