package com.lanvotec.cache;

import android.graphics.Bitmap;

import com.elmetia.core.AppContext;
import com.elmetia.tools.ImageLoaderConfig;
import com.lanvotec.util.bitmap.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files of the images the loader holds, for plugins that take a path.
 */
public class ImageCache {

	/** The file of the loaded image at this URL, written on first ask; null if it is not loaded. */
	public static synchronized String getCachedImagePath(String url) {
		// Only an image already held by the loader counts; a null url gives null.
		Bitmap bitmap = url != null ? ImageLoaderConfig.getInstance().get(url) : null;
		if (bitmap == null) {
			return null;
		}
		// The name is the hex of url.hashCode(); a hash of 255 gives image-ff.jpg.
		File file = new File(AppContext.getContext().getCacheDir(), "image-" + Integer.toHexString(url.hashCode()) + ".jpg");
		try {
			// An existing file is reused as it is.
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				// JPEG at quality 90.
				out.write(BitmapUtil.bitmapToJpeg(bitmap, 90));
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
