package com.elmetia.activity;

/**
 * Where the page that starts GetPhotoActivity leaves the callback for its result.
 */
public class PhotoResultHolder {
	/**
	 * Set before starting GetPhotoActivity. Emptied when the result is delivered.
	 */
	public static PhotoResultCallback callback;
}
