package com.elmetia.friend;

import android.os.Handler;
import android.os.Looper;

import com.elmetia.core.NewMsgTags;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.login.LoginManager;
import com.elmetia.model.FriendRequest;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;

/**
 * Whether the friend lists may be synchronised in the background: off while the panel shows
 * them itself, on again when it closes. While on, it asks every minute whether friend requests
 * came after the last ones seen; the friends tab's badge (new-message flag 4) shows them.
 */
public class FriendsSync
{
	/**
	 * 60 × 1000 ms, which is one minute.
	 */
	private static final long PERIOD = 60 * 1000;
	private static boolean enabled = true;
	/** The time of the requests the requests page showed last, and to whom. */
	private static long seenTime;
	private static String seenBy;
	private static Handler handler;
	private static final Runnable poll = new Runnable() {
		@Override
		public void run() {
			check();
		}
	};

	public static void setEnabled(boolean on)
	{
		enabled = on;
		// The pending poll is always cancelled. Turning on asks at once, which restarts the loop.
		handler().removeCallbacks(poll);
		if (on)
		{
			check();
		}
	}

	/** Asks once now (and, while enabled, again a minute later). */
	public static void check()
	{
		// Removed first, so a direct call and a pending poll never run two loops at once.
		handler().removeCallbacks(poll);
		if (enabled)
		{
			// Scheduled before the request and whatever its result, so polling goes on while
			// logged out or after failed requests.
			handler().postDelayed(poll, PERIOD);
		}
		if (LoginManager.isLoggedIn())
		{
			// A seen time counts only for the user who saw it. For anyone else, since is 0.
			long since = LoginManager.getCurrentUserId().equals(seenBy) ? seenTime : 0;
			FriendApi.checkFriendRequests(since, new KTNetRequestListener() {
				@Override
				public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
					// Here the badge is only ever turned on. Only seen turns it off.
					if (success && ((FriendRequest) successObj).requestCount > 0) {
						NewMsgTags.setNew(4, true);
					}
				}
			});
		}
	}

	/** The requests up to this time were shown: the badge goes out. */
	public static void seen(long time)
	{
		seenTime = time;
		seenBy = LoginManager.getCurrentUserId();
		NewMsgTags.setNew(4, false);
	}

	private static Handler handler()
	{
		if (handler == null)
		{
			// Created lazily on the main looper, so polls and their requests start on the UI
			// thread.
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
