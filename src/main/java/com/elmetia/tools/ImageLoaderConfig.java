/*
 * Holds one process-wide bitmap cache, keyed by URL and bounded by 8 MiB of pixel bytes rather
 * than by entry count.
 */
package com.elmetia.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The image loaders' shared memory cache.
 */
public class ImageLoaderConfig
{
	private static final ImageLoaderConfig instance = new ImageLoaderConfig();
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// A 256x256 ARGB_8888 bitmap weighs 262,144 bytes, so 32 of them fill the cache.
			return value.getByteCount();
		}
	};

	public static ImageLoaderConfig getInstance()
	{
		return instance;
	}

	public Bitmap get(String url)
	{
		return cache.get(url);
	}

	void put(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}

	public void clearCache()
	{
		cache.evictAll();
	}
}
