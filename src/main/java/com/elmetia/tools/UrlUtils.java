package com.elmetia.tools;

/**
 * Image URLs of a size. The server serves its images as they are, so the URL stays the same.
 */
public class UrlUtils {
	public static String getThumbnailUrl(String url, int width, int height) {
		return url;
	}
}
