package com.elmetia.friend.nearby;

/**
 * Set on logout so the nearby-players page starts over.
 */
public class NearbyFriendState
{
	/**
	 * Static, so the flag is shared by every page and outlives them.
	 */
	public static boolean loggedOut;
}
