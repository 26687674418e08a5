package com.elmetia;

import static testing.Statics.set;
import static testing.Wait.until;

import android.app.Activity;

import com.dorletor.elmetia.ElmeTiaSDK;
import com.dorletor.flyDog.egame.MainActivity;
import com.elmetia.core.MessageStore;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.elmetia.net.RequestManager;
import com.lanvotec.net.KTNetRequestListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import cymezo.dorletor.general.RUtils;

import stub.CommunityServer;
import stub.GameServer;
import stub.StubServer;

/** What the community tests share: a fresh start of the SDK and waiting for replies. */
public class Await {
	/** [success, result, error] of the last login or request. */
	final Object[] box = new Object[3];

	/** The stand-in servers as new, and the SDK's state gone as in a new process. */
	public static void reset() throws Exception {
		// Pages are released before the servers restart, so listeners from earlier tests do not
		// receive this test's replies.
		releasePages();
		StubServer.start();
		GameServer.reset();
		CommunityServer.reset();
		set(LoginManager.class, "currentUser", null);
		set(BaseInfo.class, "parsed", false);
		set(PanelLauncher.class, "panel", null);
	}

	public static Activity start() throws Exception {
		reset();
		// A bare Activity lets the SDK start without the game's MainActivity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		restart(activity);
		return activity;
	}

	/** As after the process restarts: the SDK's state is gone, the stored one stays. */
	public static void restart(Activity activity) throws Exception {
		set(LoginManager.class, "currentUser", null);
		set(BaseInfo.class, "parsed", false);
		ElmeTiaSDK.getInstance().init(activity);
		// init returns before the base info arrives. Waiting here lets every test begin from a
		// parsed state.
		until(() -> BaseInfo.isParsed());
	}

	/** The game's main activity, started as the splash leaves things; it starts the SDK. */
	public static Activity startGame() throws Exception {
		// MainActivity needs RUtils set up, as the splash would leave it.
		RUtils.init(RuntimeEnvironment.getApplication());
		// The start's requests (the base info, then the messages) are answered before a test goes on.
		Field field = RequestManager.class.getDeclaredField("pending");
		field.setAccessible(true);
		Map<?, ?> pending = (Map<?, ?>) field.get(null);
		// This is a snapshot of the requests already pending. The wait ends once every newer
		// request has left the map.
		Set<Object> earlier = new HashSet<Object>(pending.keySet());
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> BaseInfo.isParsed() && earlier.containsAll(pending.keySet()));
		return game;
	}

	/** Pages of earlier tests (this class's or others') stop listening and waiting for replies. */
	private static void releasePages() throws Exception {
		// Both maps are static and outlive a test in the same JVM.
		for (Object[] f : new Object[][] {{com.lanvotec.notification.NotificationCenter.class, "observables"}, {RequestManager.class, "pending"}}) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			((Map<?, ?>) field.get(null)).clear();
		}
	}

	/** No notice shows or waits, none was seen, and the notice store is new. */
	public static void resetNotices() throws Exception {
		set(com.elmetia.notice.NoticeManager.class, "instance", null);
		// The last test's popup window is gone with its activity: drop it, release its pages.
		set(com.elmetia.notice2.NoticeManager.class, "dialog", null);
		com.elmetia.notice2.NoticeManager.reset();
		MessageStore.queue.clear();
		MessageStore.history.clear();
	}

	/** An account the server knows, without a login. */
	public static CommunityServer.Account account(String id, String nickname) {
		// An existing id keeps its first nickname, so calling again with a new nickname changes
		// nothing.
		return CommunityServer.ACCOUNTS.computeIfAbsent(id, k -> {
			CommunityServer.Account a = new CommunityServer.Account();
			a.id = id;
			a.nickname = nickname;
			return a;
		});
	}

	KTAccountManager.KTLoginListener login() {
		// Cleared before the new listener is handed out, so done() waits for this reply and not
		// the previous one.
		box[0] = null;
		return (success, user, error) -> {
			box[1] = user;
			box[2] = error;
			// success is written last. done() waits on box[0], so result and error are already set
			// when it returns.
			box[0] = success;
		};
	}

	KTNetRequestListener request() {
		// Cleared for the same reason as in login().
		box[0] = null;
		return (req, success, result, error) -> {
			box[1] = result;
			box[2] = error;
			// Written last for the same reason as in login().
			box[0] = success;
		};
	}

	/** Waits for the reply; true if it succeeded. */
	boolean done() throws Exception {
		until(() -> box[0] != null);
		return (Boolean) box[0];
	}

	KTUser user() {
		return (KTUser) box[1];
	}

	KTError error() {
		return (KTError) box[2];
	}
}
