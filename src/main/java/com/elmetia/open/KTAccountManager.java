/*
 * Callback types for login results; the second also carries the game's own user id.
 */
package com.elmetia.open;

/**
 * The public account API's listeners.
 */
public class KTAccountManager {
	public interface KTLoginListener {
		void onLoginResult(boolean success, KTUser user, KTError error);
	}

	public interface KTGameUserLoginListener {
		void onLoginResult(boolean success, String gameUserId, KTUser user, KTError error);
	}
}
