package com.elmetia;

import static testing.Wait.until;

import android.app.Activity;

import com.dorletor.elmetia.ElmeTiaSDK;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.lanvotec.net.KTNetRequestListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stub.CommunityServer;
import stub.GameServer;
import stub.StubServer;

/** What the community tests share: a fresh start of the SDK and waiting for replies. */
class Await {
	/** [success, result, error] of the last login or request. */
	final Object[] box = new Object[3];

	static Activity start() throws Exception {
		StubServer.start();
		GameServer.reset();
		CommunityServer.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		restart(activity);
		return activity;
	}

	/** As after the process restarts: the SDK's state is gone, the stored one stays. */
	static void restart(Activity activity) throws Exception {
		Field user = LoginManager.class.getDeclaredField("currentUser");
		user.setAccessible(true);
		user.set(null, null);
		Field parsed = BaseInfo.class.getDeclaredField("parsed");
		parsed.setAccessible(true);
		parsed.set(null, false);
		ElmeTiaSDK.getInstance().init(activity);
		until(() -> BaseInfo.isParsed());
	}

	KTAccountManager.KTLoginListener login() {
		box[0] = null;
		return (success, user, error) -> {
			box[1] = user;
			box[2] = error;
			box[0] = success;
		};
	}

	KTNetRequestListener request() {
		box[0] = null;
		return (req, success, result, error) -> {
			box[1] = result;
			box[2] = error;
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
