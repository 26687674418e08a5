package com.elmetia.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks an image from the gallery (the answer comes back through the host activity's
 * onActivityResult) or captures the current screen.
 */
public class ImagePicker {
	public static final int REQUEST_PICK_IMAGE = 0x4b50;
	/**
	 * Only one pick can wait at a time; a second pickImage replaces the first listener.
	 */
	private static OnImageSelectedListener pending;

	public interface OnImageSelectedListener {
		/** type: 0 gallery, 1 screenshot. */
		void onImageSelected(byte type, Bitmap image, String imageFilePath);
	}

	public static void pickImage(Activity activity, View anchor, boolean allowCamera, boolean crop, OnImageSelectedListener listener) {
		pending = listener;
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
	}

	/** The host activity forwards its results here; true when the result was the picker's. */
	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE || pending == null) {
			return false;
		}
		OnImageSelectedListener listener = pending;
		// The listener is cleared before the result is read, so it is called at most once.
		pending = null;
		Uri uri = data != null ? data.getData() : null;
		// When the pick is cancelled or returns no data, the listener is never called, but the
		// result still counts as the picker's.
		if (resultCode != Activity.RESULT_OK || uri == null) {
			return true;
		}
		Bitmap image = null;
		if ("file".equals(uri.getScheme())) {
			// File URIs go through optimizeBitmap with 1024 bounds. Other schemes are decoded as
			// they are.
			image = BitmapUtil.optimizeBitmap(uri.getPath(), 1024, 1024);
		} else {
			try {
				InputStream in = activity.getContentResolver().openInputStream(uri);
				image = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				KTLog.d("ImagePicker", "无法读取图片: " + uri);
			}
		}
		// image is null when reading failed. The path is a file path for file URIs and the URI
		// text otherwise.
		listener.onImageSelected((byte) 0, image, "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
		return true;
	}

	/** Draws the activity's window into a bitmap and keeps it as a JPEG in the cache directory. */
	public static void captureScreenshot(Activity activity, boolean withStatusBar, OnImageSelectedListener listener) {
		View root = activity.getWindow().getDecorView();
		// The size is at least 1 because createBitmap throws for 0, which happens before the
		// window is laid out.
		Bitmap image = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(image));
		File file = new File(activity.getCacheDir(), "screenshot-" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(BitmapUtil.bitmapToJpeg(image, 90));
			out.close();
		} catch (Exception e) {
			KTLog.d("ImagePicker", "截图保存失败");
		}
		// The listener gets the bitmap even when saving failed, and the file may then not exist.
		listener.onImageSelected((byte) 1, image, file.getPath());
	}
}
