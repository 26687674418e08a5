package com.elmetia.core;

import android.content.Context;

/**
 * Remembers which social network each user last signed in with.
 */
public class SnsLoginHistory
{
	private static final SnsLoginHistory instance = new SnsLoginHistory();

	public static SnsLoginHistory getInstance()
	{
		return instance;
	}

	public void record(String userId, String snsType)
	{
		// Keyed by user id, so a later sign-in of the same user overwrites it. commit writes
		// synchronously on the calling thread.
		AppContext.getContext().getSharedPreferences("kt_sns_login_history", Context.MODE_PRIVATE).edit().putString(userId, snsType).commit();
	}
}
