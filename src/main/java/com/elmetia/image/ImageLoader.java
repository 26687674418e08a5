package com.elmetia.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lanvotec.util.KTLog;
import com.lanvotec.util.bitmap.BitmapLoadListener;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images on a worker thread and hands the bitmap to the listener on the main thread.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadBitmap(final String url, final BitmapLoadListener listener) {
		listener.onLoadStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					KTLog.d("KTImageLoader", "load failed: " + url, e);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLoadComplete(result);
					}
				});
			}
		});
	}
}
