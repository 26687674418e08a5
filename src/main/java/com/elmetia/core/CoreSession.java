package com.elmetia.core;

/**
 * The community session's shared actions.
 */
public class CoreSession
{
	private static final CoreSession instance = new CoreSession();

	public static CoreSession instance()
	{
		return instance;
	}

	/** A reward waits in the message box: its badge shows. */
	public void refreshRewards()
	{
		// Flag 1 is the message box in NewMsgTags. The notification is posted only if the flag was
		// off.
		NewMsgTags.setNew(1, true);
	}
}
