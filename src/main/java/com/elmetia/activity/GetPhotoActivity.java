/*
 * Lets the user pick an image with the system picker and returns it once to the callback waiting
 * in PhotoResultHolder. The chosen image is decoded into a bitmap and, with "need_crop", cut to
 * its centred square. The callback is taken and cleared before it is called, and the activity
 * finishes after each result.
 */
package com.elmetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lanvotec.util.KTLog;

import java.io.InputStream;

/**
 * Lets the user pick a picture with the system's picker and hands it to PhotoResultHolder.callback;
 * with the extra "need_crop" the picture is cut to its centre square.
 */
public class GetPhotoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the pending result still arrives, so the picker is launched only on
		// the first creation.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				KTLog.e("GetPhotoActivity", "读取图片失败", e);
			}
			if (bitmap != null && getIntent().getBooleanExtra("need_crop", false)) {
				// For example, a 400x300 image gives size 300 and a crop at x 50, y 0.
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
			}
		}
		PhotoResultCallback callback = PhotoResultHolder.callback;
		// Clearing before the call means each stored callback fires at most once.
		PhotoResultHolder.callback = null;
		if (callback != null) {
			// On cancel both arguments are null; if decoding fails, the bitmap is null but the
			// path is still given.
			callback.onPhotoResult(bitmap, data != null && data.getData() != null ? data.getData().toString() : null);
		}
		finish();
	}
}
