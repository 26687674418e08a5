package com.elmetia.core;

import com.lanvotec.notification.NotificationCenter;

/**
 * The new-message flags behind the badges (1 message box, 2 profile, 4 friends, 8 topics,
 * 16 likes, 32..128 notices). A change posts "com.elmetia.newmsgstatus.changed".
 */
public class NewMsgTags
{
	/**
	 * A bit mask: several badges can be on at once.
	 */
	private static int flags;

	public static boolean hasNew(int flag)
	{
		// With a combined mask, for example 3, this is true if either flag is set.
		return (flags & flag) != 0;
	}

	public static void setNew(int flag, boolean on)
	{
		int old = flags;
		flags = on ? flags | flag : flags & ~flag;
		// Posted only on a real change, so setting a flag twice notifies once.
		if (old != flags)
		{
			NotificationCenter.postNotification("com.elmetia.newmsgstatus.changed");
		}
	}
}
