package com.lanvotec.net;

/**
 * Gets a request's result on the main thread: the parsed success object, or a KTError.
 */
public interface KTNetRequestListener {
	/**
	 * success picks which of the two objects holds the result.
	 */
	void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj);
}
