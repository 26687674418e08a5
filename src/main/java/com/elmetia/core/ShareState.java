package com.elmetia.core;

/**
 * Whether an SNS share is under way.
 */
public class ShareState
{
	private static boolean sharing;

	public static void setSharing(boolean on)
	{
		// Only written in this class.
		sharing = on;
	}
}
