package com.elmetia.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elmetia.account.api.AccountApi;
import com.elmetia.account.login.LoginEntryPage;
import com.elmetia.account.login.AccountProfilePage;
import com.elmetia.core.AppContext;
import com.elmetia.model.DataRecord;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.widget.ControllerManager;
import com.elmetia.page.BasePage;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PreferenceUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * The login state: the current user (saved with its token and restored at start), logging in and
 * registering through AccountApi, and logging out. Listeners hear the result on the main thread.
 */
public class LoginManager {
	/**
	 * Null while logged out; set by a successful login and by restore, cleared by logout.
	 */
	private static UserModel currentUser;

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	public static UserModel getCurrentUser() {
		return currentUser;
	}

	public static String getCurrentUserId() {
		return currentUser != null ? currentUser.userId : null;
	}

	/** The last login was made as a game user. */
	public static boolean isGameLogin() {
		LoginInfo info = LoginInfo.load(AppContext.getInstance());
		return info != null && info.type == 4;
	}

	public static String getLastCountryCode() {
		return PreferenceUtils.getPreferences(AppContext.getInstance()).getString("kt_last_country_code", null);
	}

	public static String getLastPhoneNumber() {
		return PreferenceUtils.getPreferences(AppContext.getInstance()).getString("kt_last_phone_number", null);
	}

	public static void saveUser(Context context) {
		// Logged out, the saved user is set to null, which restore reads as no login.
		PreferenceUtils.setValue(context, "kt_login_user", currentUser != null ? currentUser.toJSON().toString() : null);
	}

	/**
	 * The logged-in user takes its profile as the server sent it (nickname, gender, avatar...) and
	 * is saved; a new avatar is loaded again, and its notification tells the views. A profile that
	 * comes back after another login is not the current user's and is left out.
	 */
	public static void saveUserInfo(Context context, UserModel profile) {
		if (profile != null && profile.isCurrentUser()) {
			// The avatar is dropped only for a non-empty headUrl that differs, and before the
			// merge overwrites the old one.
			if (!TextUtils.isEmpty(profile.headUrl) && !profile.headUrl.equals(currentUser.headUrl)) {
				currentUser.clearAvatar();
			}
			currentUser.mergeFrom(profile);
			saveUser(context);
		}
	}

	/** Takes up the saved login, if any. */
	public static void restore(Context context) {
		String json = PreferenceUtils.getPreferences(context).getString("kt_login_user", null);
		if (json != null) {
			try {
				// A saved user that fails to parse is logged and leaves currentUser as it was.
				currentUser = UserModel.parse(new JSONObject(json));
				KTLog.d("KTLoginManager", "已恢复登录用户 " + currentUser.userId);
			} catch (Exception e) {
				KTLog.e("KTLoginManager", "restore failed", e);
			}
		}
	}

	public static void loginWithAccount(String username, String password, KTAccountManager.KTLoginListener l) {
		// Type 1 is saved as the login type on success.
		AccountApi.loginByNickname(username, password, listener(1, null, l));
	}

	public static void registerWithAccount(String username, String password, KTAccountManager.KTLoginListener l) {
		AccountApi.registerByNickname(username, password, listener(1, null, l));
	}

	/** country.subtitle is the dial code, country.message the country's ISO code. */
	public static void loginWithPhone(DataRecord country, String phone, String password, KTAccountManager.KTLoginListener l) {
		// The dial code goes to the server; the ISO code is what is kept as the last country.
		AccountApi.loginByPhone(country.subtitle, phone, password, phoneListener(country, phone, l));
	}

	public static void registerWithPhone(DataRecord country, String phone, String password, String verifyCode, KTAccountManager.KTLoginListener l) {
		AccountApi.registerByPhone(country.subtitle, phone, password, verifyCode, phoneListener(country, phone, l));
	}

	/** Authorizes with the SNS plugin, then logs in (registering a new user) by its user id. */
	public static void loginWithSns(final String snsType, final KTAccountManager.KTLoginListener l) {
		KTSNS.authorize((Activity) AppContext.getContext(), snsType, new KTPluginExecutor.Callback() {
			@Override
			public void onExecutionSuccess(Object result) {
				// Type 3; the server knows the user by the plugin's user id.
				AccountApi.loginOrRegisterBySns(snsType, ((KTSNSUser) result).getUserId(), listener(3, null, l));
			}

			@Override
			public void onExecutionFailure(KTPluginError error) {
				// A failed authorization sends no request; its code and description pass on as a
				// KTError.
				l.onLoginResult(false, null, new KTError(error.code, error.description));
			}
		});
	}

	public static void loginWithGameUser(final String gameUserId, final KTAccountManager.KTGameUserLoginListener l) {
		// Type 4 keeps the game user id in LoginInfo, and the id is handed back with the result.
		AccountApi.loginByGame(gameUserId, listener(4, gameUserId, new KTAccountManager.KTLoginListener() {
			@Override
			public void onLoginResult(boolean success, com.elmetia.open.KTUser user, KTError error) {
				l.onLoginResult(success, gameUserId, user, error);
			}
		}));
	}

	/**
	 * Opens the login pages (settings forceLogin and mode) in a dialog of their own. The listener
	 * hears once: success when the pages finish a login, failure when they are left without one
	 * while logged out.
	 */
	public static void login(boolean forceLogin, int mode, final KTAccountManager.KTLoginListener l) {
		final Context context = AppContext.getContext();
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Destroying the pages dismisses the dialog, and dismissing it destroys the pages, so
		// either way closes both.
		final ControllerManager pages = new ControllerManager(context) {
			@Override
			public void onDestroy(Context c) {
				dialog.dismiss();
			}
		};
		final Observer result = new Observer() {
			@Override
			public void update(Observable o, Object data) {
				// Removed at the first notification, so the listener hears at most once.
				NotificationCenter.removeObserver(this);
				if (((Notification) data).matches("com.elmetia.notification.account.loginorregister.finish")) {
					// The login listener set currentUser before finish is posted.
					l.onLoginResult(true, currentUser.toKTUser(), null);
				} else {
					l.onLoginResult(false, null, new KTError(0, "登录已取消"));
				}
			}
		};
		// Registered before the pages are pushed, so a page that finishes at once is still heard.
		NotificationCenter.addObserver(result, "com.elmetia.notification.account.loginorregister.finish");
		NotificationCenter.addObserver(result, "com.elmetia.notification.account.login.cancel");
		LoginSettings settings = new LoginSettings();
		settings.forceLogin = forceLogin;
		settings.mode = mode;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("login_settings", settings);
		pages.push(context, new LoginEntryPage(context, null, params), null, null);
		dialog.setContentView(pages.getRootView());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				pages.destroy(context);
				// The observer is removed also when the dialog closes with neither notification.
				NotificationCenter.removeObserver(result);
			}
		});
		dialog.show();
	}

	public static void logout() {
		// Cleared and saved before the notifications, so observers already see the logged-out
		// state.
		currentUser = null;
		saveUser(AppContext.getInstance());
		NotificationCenter.postNotification("elmetia.notification.account.logout");
		NotificationCenter.postNotification("elmetia.notification.account.loginstatuschanged");
	}

	/** Ends a login made through the login pages; a new account first fills in its profile. */
	public static void finishLogin(Context context, LoginSettings settings, Object page) {
		// A new account is sent to its profile page first; completeLogin is not called here.
		if (currentUser != null && currentUser.newRegistered && page instanceof BasePage) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("login_settings", settings);
			((BasePage) page).pushPage(context, new AccountProfilePage(context, null, params));
			return;
		}
		completeLogin(context, settings, page);
	}

	/** The login pages close on the notification. */
	public static void completeLogin(Context context, LoginSettings settings, Object page) {
		// settings and page are not used; the notification carries the current user.
		Notification n = new Notification("com.elmetia.notification.account.loginorregister.finish");
		n.data = currentUser;
		NotificationCenter.postNotification(n);
	}

	private static KTNetRequestListener phoneListener(final DataRecord country, final String phone, final KTAccountManager.KTLoginListener l) {
		return listener(2, null, new KTAccountManager.KTLoginListener() {
			@Override
			public void onLoginResult(boolean success, com.elmetia.open.KTUser user, KTError error) {
				if (success) {
					// The country and phone are kept only after a successful login, for
					// getLastCountryCode and getLastPhoneNumber.
					PreferenceUtils.commit(PreferenceUtils.getEditor(AppContext.getInstance()).putString("kt_last_country_code", country.message).putString("kt_last_phone_number", phone));
				}
				l.onLoginResult(success, user, error);
			}
		});
	}

	private static KTNetRequestListener listener(final int type, final String gameUserId, final KTAccountManager.KTLoginListener l) {
		return new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				// A failure leaves the current user and the saved login as they were; failureObj
				// is a KTError.
				if (!success) {
					l.onLoginResult(false, null, (KTError) failureObj);
					return;
				}
				// The user and LoginInfo are saved and the status posted before the listener
				// hears, so it already sees the new user.
				currentUser = (UserModel) successObj;
				Context context = AppContext.getInstance();
				LoginInfo info = new LoginInfo();
				info.type = type;
				info.gameUserId = gameUserId;
				info.save(context);
				saveUser(context);
				KTLog.d("KTLoginManager", "登录成功 " + currentUser.userId);
				NotificationCenter.postNotification("elmetia.notification.account.loginstatuschanged");
				l.onLoginResult(true, currentUser.toKTUser(), null);
			}
		};
	}
}
