package com.elmetia.tools;

/**
 * Image URLs of a size.
 */
public class UrlUtils {
	/**
	 * Width and height go to ImageLoader unchanged.
	 */
	public static String getThumbnailUrl(String url, int width, int height) {
		return ImageLoader.getResizedUrl(url, width, height);
	}
}
