/*
 * Holds the user id and nickname that an SNS plugin reports; both are fixed at construction.
 */
package com.lanvotec.plugin.sns;

/**
 * The user an SNS plugin authorized.
 */
public class KTSNSUser {
	private final String userId;
	private final String nickname;

	public KTSNSUser(String userId, String nickname) {
		this.userId = userId;
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}
}
