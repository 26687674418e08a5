package com.elmetia.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.lanvotec.util.KTLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into views, through the config's memory cache. A load that is not asked to
 * run now (the list is scrolling) shows only a cached bitmap or the default image.
 */
public class ImageLoader
{
	/**
	 * All loaders share two background threads, so at most two fetches run at once.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static ImageLoader instance;
	private ImageLoaderConfig config;
	private int defaultImage;
	private boolean released;

	/**
	 * owner is not kept. A null config falls back to the shared cache.
	 */
	public ImageLoader(Object owner, ImageLoaderConfig config)
	{
		this.config = config != null ? config : ImageLoaderConfig.getInstance();
	}

	/** The shared loader for bitmaps that go to no view. */
	public static synchronized ImageLoader getInstance()
	{
		if (instance == null)
		{
			instance = new ImageLoader(null, null);
		}
		return instance;
	}

	/** The URL of the image at w x h; the server answers with the image as it has it when it cannot scale. */
	public static String getResizedUrl(String url, int width, int height)
	{
		if (TextUtils.isEmpty(url))
		{
			return url;
		}
		// For example, "a.jpg" at 100 by 50 gives "a.jpg?size=100x50". A URL that already has a
		// query gets "&size=" instead.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + width + "x" + height;
	}

	public void setDefaultImage(int resId)
	{
		defaultImage = resId;
	}

	public void load(String url, View view)
	{
		load(url, (ImageView) view, true);
	}

	public void load(String url, final ImageView view, boolean loadNow)
	{
		if (view == null)
		{
			return;
		}
		// The tag is set first, so a late reply for an earlier URL on a reused view is dropped by
		// the check below.
		view.setTag(url);
		Bitmap cached = TextUtils.isEmpty(url) ? null : config.get(url);
		if (cached != null)
		{
			onBitmapLoaded(view, cached);
			return;
		}
		// The default image replaces the previous bitmap while the fetch runs. With no default
		// set, the old bitmap stays until the new one arrives.
		if (defaultImage != 0)
		{
			view.setImageResource(defaultImage);
		}
		// An empty URL or a deferred load stops after the default image.
		if (!loadNow || TextUtils.isEmpty(url))
		{
			return;
		}
		final String key = url;
		loadBitmap(url, new BitmapLoadListener() {
			@Override
			public void onLoadStart() {
			}

			@Override
			public void onLoadComplete(Bitmap bitmap) {
				if (bitmap != null && !released && key.equals(view.getTag())) {
					onBitmapLoaded(view, bitmap);
				}
			}
		});
	}

	/** Shows the loaded bitmap; subclasses may change it first. */
	protected void onBitmapLoaded(View view, Bitmap bitmap)
	{
		((ImageView) view).setImageBitmap(bitmap);
	}

	/** Loads a bitmap and hands it to the listener on the main thread. */
	public void loadBitmap(final String url, final BitmapLoadListener listener)
	{
		listener.onLoadStart();
		Bitmap cached = TextUtils.isEmpty(url) ? null : config.get(url);
		// On a cache hit or an empty URL the listener is called at once on the caller's thread;
		// for an empty URL it gets null.
		if (cached != null || TextUtils.isEmpty(url))
		{
			listener.onLoadComplete(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap != null) {
					// Only decoded bitmaps are cached, so a failed URL is fetched again next time.
					config.put(url, bitmap);
				}
				// The listener is called on the main thread even when the bitmap is null.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLoadComplete(bitmap);
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream. With a non-empty buffer it never returns
			// 0.
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (Exception e)
		{
			KTLog.d("KTImageLoader", "load failed: " + url);
			return null;
		}
	}

	public void release()
	{
		// This only stops bitmaps reaching views. Fetches already running still finish and fill
		// the cache.
		released = true;
	}
}
