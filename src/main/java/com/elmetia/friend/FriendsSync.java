package com.elmetia.friend;

/**
 * Whether the friend lists may be synchronised in the background: off while the panel shows
 * them itself, on again when it closes.
 */
public class FriendsSync
{
	private static boolean enabled = true;

	public static void setEnabled(boolean on)
	{
		enabled = on;
	}
}
