/*
 * Drives the account flows end to end through the panel's profile tab on a started game activity,
 * with stub servers answering every request. Each test seeds server accounts or logs in through
 * LoginManager, opens a tab with PanelLauncher.postOpen, then types into and taps views. It uses
 * until() to wait for pages and replies that arrive asynchronously. openProfileTab sets the panel
 * field, and showsProfile and tabAvatarFollows read it, so a tab must be opened before those
 * checks. Static state shared between tests, such as the code cooldown timer and Await's stubs, is
 * cleared in setUp, and tearDown closes the panel.
 */
package com.elmetia.account;

import static testing.Panel.page;
import static testing.Panel.text;
import static testing.Panel.view;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetia.Await;
import com.elmetia.account.api.AccountApi;
import com.elmetia.account.login.AccountLoginPage;
import com.elmetia.account.login.AccountProfilePage;
import com.elmetia.account.login.AccountRegisterPage;
import com.elmetia.account.login.EmailResetPage;
import com.elmetia.account.login.LoginEntryPage;
import com.elmetia.account.login.PhoneLoginPage;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.friend.page.AddFriendsPage;
import com.elmetia.friend.page.FriendsPage;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTError;
import com.elmetia.profile.AccountEditPage;
import com.elmetia.profile.SettingsPage;
import com.elmetia.profile.UserProfilePage;
import com.elmetia.tools.ToastUtil;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.util.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import stub.CommunityServer;
import stub.GameServer;
import testing.Pick;
import testing.Statics;

/** The account's jobs as a player does them in the panel's profile tab (the device set to China). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountFlowTest {
	/**
	 * The number used by the phone tests, always in region 86.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Started by setUp; the photo picker opened by the avatar step is read from its next started
	 * activity.
	 */
	private Activity game;
	/**
	 * The panel dialog, captured by openProfileTab as the latest dialog once a page shows; null
	 * until a tab has been opened.
	 */
	private Dialog panel;

	@Before
	public void setUp() throws Exception {
		// Clears the shared verify-code cooldown so a countdown left by an earlier test does not
		// keep this test's code buttons disabled.
		Statics.set(ToastUtil.class, "verifyCodeTimer", null);
		// Resets the stubs and the login before the game starts, so accounts and logins from other
		// tests are gone.
		Await.reset();
		game = Await.startGame();
	}

	/** The panel closes with its pages, so none of them hears the next test's logins. */
	@After
	public void tearDown() {
		PanelLauncher.close();
	}

	@Test
	public void signUpAndCompleteTheProfile() throws Exception {
		openProfileTab();
		// Registration reuses the account form, but the forgotten-password link is hidden there.
		tap(IdRes.register_button);
		assertTrue(page() instanceof AccountRegisterPage);
		assertEquals(View.GONE, view(IdRes.accountForgetPassword).getVisibility());
		type(IdRes.accountName, "flydog");
		type(IdRes.accountPassword, "secret1");
		tap(IdRes.accountSubmit);
		until(() -> page() instanceof AccountProfilePage);

		tap(IdRes.profileGenderButton);
		// Item 0 ends as gender 1 with the male icon, both checked below.
		Pick.menuItem(0);
		tap(IdRes.profileAvatarImage);
		// The avatar tap starts an activity; Pick.photo answers it with a photo.
		Pick.photo(shadowOf(game).getNextStartedActivity());
		type(IdRes.profileNicknameEdit, "飞飞");
		// The user's nickname when the login finishes, before the profile tab fetches it.
		List<String> finished = new ArrayList<String>();
		Observer finish = (o, n) -> finished.add(LoginManager.getCurrentUser().nickname);
		NotificationCenter.addObserver(finish, "com.elmetia.notification.account.loginorregister.finish");
		tap(IdRes.profileSubmitButton);
		showsProfile("飞飞");
		// Removed before asserting, so the observer does not outlive this test.
		NotificationCenter.removeObserver(finish);
		// Exactly one finish notification, and by then the user already carries the nickname typed
		// on the profile page.
		assertEquals(Arrays.asList("飞飞"), finished);

		UserModel me = LoginManager.getCurrentUser();
		assertEquals(1, me.gender);
		// The avatar was uploaded: the user's head URL is the one the server stored for the
		// account.
		assertEquals(CommunityServer.ACCOUNTS.get(me.userId).headUrl, me.headUrl);
		assertEquals(DrawableRes.genderMale, shadowOf(view(IdRes.profileGenderIcon).getBackground()).getCreatedFromResId());
		// Identity comparison: the profile view must show the very Bitmap the user model holds.
		until(() -> me.getAvatar() != null && avatar((ImageView) view(IdRes.profileAvatar)) == me.getAvatar());
		tabAvatarFollows();
	}

	@Test
	public void logOutThroughThePromptThatOffersToBindAnEmail() throws Exception {
		openSettingsSignedUp();

		// The prompt's bind button binds an e-mail first.
		tap(IdRes.settingsLogout);
		// The logout prompt for an account with no e-mail; its positive button leads to binding
		// one.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录吗？绑定邮箱后，忘记密码时可以用邮箱找回。", ((TextView) prompt.findViewById(IdRes.dialogMessage)).getText().toString());
		prompt.findViewById(IdRes.dialogPositiveButton).performClick();
		assertTrue(page() instanceof AccountEditPage);
		type(IdRes.edit_primary_input, "dog@fly.cn");
		tap(IdRes.edit_submit);
		until(() -> page() instanceof SettingsPage);
		// The address is bound both on the server and on the cached user.
		assertEquals("dog@fly.cn", CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).email);
		assertEquals("dog@fly.cn", LoginManager.getCurrentUser().email);

		tap(IdRes.settingsLogout);
		// With the e-mail now bound, the prompt's negative button logs out; the panel stays open
		// on the login entry page.
		ShadowDialog.getLatestDialog().findViewById(IdRes.dialogNegativeButton).performClick();
		assertFalse(LoginManager.isLoggedIn());
		assertTrue(page() instanceof LoginEntryPage);
		assertTrue(panel.isShowing());
	}

	@Test
	public void logInWithAWrongThenTheRightPassword() throws Exception {
		account("flydog", "secret1");
		openProfileTab();
		tap(IdRes.account_login_button);
		logIn("wrong1");
		until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login stays on the login page, so the second attempt types into the same form.
		assertTrue(page() instanceof AccountLoginPage);
		logIn("secret1");
		showsProfile("飞狗");
	}

	@Test
	public void resetThePasswordByEmailAndLogInWithTheNewOne() throws Exception {
		// The account has this e-mail bound, so the reset page accepts the address.
		account("flydog", "secret1").email = "dog@fly.cn";
		openProfileTab();
		tap(IdRes.account_login_button);
		tap(IdRes.accountForgetPassword);
		assertTrue(page() instanceof EmailResetPage);
		type(IdRes.resetEmailEdit, "dog@fly.cn");
		tap(IdRes.resetSubmitButton);
		// Waits for a dialog other than the panel: the confirmation that the mail went out.
		until(() -> ShadowDialog.getLatestDialog() != panel);
		ShadowDialog.getLatestDialog().findViewById(IdRes.dialogPositiveButton).performClick();
		assertTrue(page() instanceof AccountLoginPage);

		// Sets the new password as the mailed link would; true means the address matched an
		// account.
		assertTrue(CommunityServer.resetByMail("dog@fly.cn", "fresh22"));
		logIn("fresh22");
		showsProfile("飞狗");
	}

	@Test
	public void resetThePasswordBySmsAndLogInByPhoneWithTheNewOne() throws Exception {
		// An empty username leaves this account reachable only by its phone.
		CommunityServer.Account a = account("", "secret1");
		a.phoneRegion = "86";
		a.phone = PHONE;
		// Asks for a code through the API alone; the callback is ignored and the code is read back
		// from the server.
		AccountApi.sendVerifyCode("86", PHONE, 0, (req, ok, r, e) -> { });
		until(() -> CommunityServer.verifyCode("86", PHONE) != null);
		String code = CommunityServer.verifyCode("86", PHONE);
		Object[] reply = new Object[1];
		// Sends whichever of two fixed codes differs from the real one, so this attempt is always
		// wrong; a real 000000 makes it send 111111.
		AccountApi.resetPasswordBySms("86", PHONE, "fresh22", code.equals("000000") ? "111111" : "000000", (req, ok, r, e) -> reply[0] = e);
		until(() -> reply[0] != null);
		// The wrong code is rejected with this error code.
		assertEquals(150301, ((KTError) reply[0]).code);
		reply[0] = null;
		AccountApi.resetPasswordBySms("86", PHONE, "fresh22", code, (req, ok, r, e) -> reply[0] = ok);
		// The callback stores ok this time, so this waits for a successful reset.
		until(() -> Boolean.TRUE.equals(reply[0]));
		// The server keeps only the hash of the new password.
		assertEquals(HashUtil.hash("fresh22"), a.passwordHash);

		// Account login, forgotten password, then phone login.
		openProfileTab();
		tap(IdRes.account_login_button);
		tap(IdRes.accountForgetPassword);
		// The reset page links on to phone login.
		tap(IdRes.resetLoginButton);
		assertTrue(page() instanceof PhoneLoginPage);
		type(IdRes.phone_number_edit, PHONE);
		type(IdRes.password_edit, "fresh22");
		tap(IdRes.phone_login_button);
		showsProfile("飞狗");
	}

	@Test
	public void changeTheNicknameAndThePasswordFromSettings() throws Exception {
		openSettingsSignedUp();

		tap(IdRes.settingsNickname);
		// The editor starts with the current nickname, which sign-up set to the username.
		assertEquals("flydog", ((TextView) view(IdRes.edit_primary_input)).getText().toString());
		type(IdRes.edit_primary_input, "小飞狗");
		tap(IdRes.edit_submit);
		until(() -> page() instanceof SettingsPage);
		assertEquals("小飞狗", CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).nickname);

		tap(IdRes.settingsPassword);
		// Primary holds the old password, secondary the new one.
		type(IdRes.edit_primary_input, "wrong1");
		type(IdRes.edit_secondary_input, "fresh22");
		tap(IdRes.edit_submit);
		until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Only the old password is retyped; the new one is still in the secondary field.
		type(IdRes.edit_primary_input, "secret1");
		tap(IdRes.edit_submit);
		until(() -> page() instanceof SettingsPage);
		assertEquals(HashUtil.hash("fresh22"), CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).passwordHash);

		// The nav bar's left button goes back to the profile, which must show the nickname changed
		// above.
		page().getRootView().findViewById(IdRes.nav_bar_left_stub).performClick();
		assertEquals("小飞狗", text(page().getContentView(), IdRes.profileNickname));
	}

	/** SNS and game-user logins end on the profile with the panel open; the player then sets a password. */
	@Test
	public void loginsFromTheProfileTabKeepThePanel() throws Exception {
		// A server account linked to the stub SNS, so the first SNS icon logs into it.
		Await.account("20001", "微博玩家").sns.put("stubsns", "sns-10001");
		openProfileTab();
		GridView grid = (GridView) view(IdRes.sns_grid);
		View icon = grid.getAdapter().getView(0, null, grid).findViewById(IdRes.sns_item_icon);
		// The icon carries a real image, taller than one pixel.
		assertTrue(((ImageView) icon).getDrawable().getIntrinsicHeight() > 1);
		icon.performClick();
		showsProfile("微博玩家");
		// Logging out with the panel open turns the tab into the login entry page at once.
		LoginManager.logout();
		assertTrue(page() instanceof LoginEntryPage);

		// The last login was a game user's: the tab offers to log in as that user again.
		LoginManager.loginWithGameUser("game-7", (ok, id, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		LoginManager.logout();
		tap(IdRes.relogin_button);
		// A game-user login has an empty nickname, so the profile shows "".
		showsProfile("");
		assertEquals("game-7", LoginManager.getCurrentUser().gameUserId);

		openSettings();
		// The account has no password yet, so only the primary field is filled.
		tap(IdRes.settingsPassword);
		type(IdRes.edit_primary_input, "secret9");
		tap(IdRes.edit_submit);
		until(() -> LoginManager.getCurrentUser().hasPassword());
		assertEquals(HashUtil.hash("secret9"), CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).passwordHash);
		assertTrue(panel.isShowing());
	}

	/** A login asked for on the friends tab ends back on the friends page, which then goes on. */
	@Test
	public void aLoginAskedForOnAnotherTabReturnsThere() throws Exception {
		account("flydog", "secret1");
		// Module 1002 opens the friends tab; its add-friends entry needs a login.
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1002));
		until(() -> page() instanceof FriendsPage);
		tap(IdRes.addFriendsEntry);
		assertTrue(page() instanceof LoginEntryPage);
		tap(IdRes.account_login_button);
		logIn("secret1");
		// After the login the panel drops its login pages and comes back to friends, leaving one
		// page on the stack.
		until(() -> page() instanceof FriendsPage);
		assertEquals(1, PanelLauncher.getTabHost().getStackSize());
		// Now logged in, the same entry opens the add-friends page instead of the login.
		tap(IdRes.addFriendsEntry);
		assertTrue(page() instanceof AddFriendsPage);
	}

	/** An expired token ends the login: the profile tab offers to log in again, with its own icon back. */
	@Test
	public void anExpiredTokenEndsTheLogin() throws Exception {
		// A 16x16 server avatar gives the tab icon an image to follow.
		account("flydog", "secret1").headUrl = GameServer.image("head.png", 16, 16, Color.BLUE);
		LoginManager.loginWithAccount("flydog", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		openProfileTab();
		showsProfile("飞狗");
		tabAvatarFollows();
		openSettings();
		// Every token the server has issued now fails, so the nickname request below ends the
		// login.
		CommunityServer.expireTokens();
		tap(IdRes.settingsNickname);
		type(IdRes.edit_primary_input, "大飞");
		tap(IdRes.edit_submit);
		until(() -> page() instanceof LoginEntryPage);
		assertFalse(LoginManager.isLoggedIn());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// The tab's view id is its module number, 1003 as in openProfileTab; its icon goes back to
		// the tab's own resource once the login ends.
		ImageView tab = (ImageView) panel.findViewById(1003).findViewById(IdRes.navIcon);
		until(() -> shadowOf(tab.getDrawable()).getCreatedFromResId() == DrawableRes.tabProfileIcon);

		tap(IdRes.account_login_button);
		logIn("secret1");
		showsProfile("飞狗");
	}

	/** The own profile fetched from the server is the logged-in user's, and stays after a restart. */
	@Test
	public void theFetchedProfileIsSaved() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		CommunityServer.Account me = CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
		// Server-side changes after the login: the client sees them only once the profile tab
		// fetches the profile.
		me.nickname = "大飞";
		me.gender = 2;
		me.headUrl = GameServer.image("head.png", 16, 16, Color.BLUE);

		openProfileTab();
		showsProfile("大飞");
		tabAvatarFollows();
		// After the restart the user is read back from what the app stored.
		Await.restart(game);
		UserModel saved = LoginManager.getCurrentUser();
		assertEquals("大飞", saved.nickname);
		assertEquals(2, saved.gender);
		assertEquals(me.headUrl, saved.headUrl);
	}

	/**
	 * Seeds server account 20001 with nickname 飞狗 and the password's hash, as the server stores
	 * it; callers may set more fields on the returned account.
	 */
	private CommunityServer.Account account(String username, String password) {
		CommunityServer.Account a = Await.account("20001", "飞狗");
		a.username = username;
		a.passwordHash = HashUtil.hash(password);
		return a;
	}

	private void openProfileTab() throws Exception {
		// Module 1003 is the profile tab.
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1003));
		until(() -> page() != null);
		// Set after a page shows, so the latest dialog is the panel; later checks rely on this
		// field.
		panel = ShadowDialog.getLatestDialog();
	}

	/** The profile tab shows the player's profile with this nickname, the panel still open. */
	private void showsProfile(String nickname) throws Exception {
		// All three must hold at once: the profile page is on top, it shows the nickname, and the
		// logged-in user carries it.
		until(() -> page() instanceof UserProfilePage && nickname.equals(text(page().getContentView(), IdRes.profileNickname))
				&& LoginManager.getCurrentUser().nickname.equals(nickname));
		assertTrue(panel.isShowing());
		// One page on the stack: the login or edit pages that led here are gone.
		assertEquals(1, PanelLauncher.getTabHost().getStackSize());
	}

	/** A player signed up as flydog opens the profile tab, then its settings. */
	private void openSettingsSignedUp() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		openProfileTab();
		showsProfile("flydog");
		openSettings();
	}

	/** The settings button in the profile's nav bar shows and opens the settings. */
	private void openSettings() {
		ImageView button = (ImageView) page().getRootView().findViewById(IdRes.nav_bar_right_stub);
		// A nonzero width shows the settings icon was actually loaded.
		assertTrue(button.getDrawable().getIntrinsicWidth() > 0);
		button.performClick();
		assertTrue(page() instanceof SettingsPage);
	}

	/** The profile tab's icon turns into the player's avatar (a round copy of it). */
	private void tabAvatarFollows() throws Exception {
		ImageView tab = (ImageView) panel.findViewById(1003).findViewById(IdRes.navIcon);
		UserModel me = LoginManager.getCurrentUser();
		// The round copy is as wide as the avatar's shorter side: 16 for a 16x16 head, 200 for a
		// 320x200 image.
		until(() -> me.getAvatar() != null && avatar(tab) != null
				&& avatar(tab).getWidth() == Math.min(me.getAvatar().getWidth(), me.getAvatar().getHeight()));
	}

	private static Bitmap avatar(ImageView view) {
		Drawable d = view.getDrawable();
		// Null for any drawable that is not a BitmapDrawable, such as the tab's resource icon, so
		// callers can wait for the bitmap.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private void logIn(String password) {
		// Always the flydog username; only the password varies.
		type(IdRes.accountName, "flydog");
		type(IdRes.accountPassword, password);
		tap(IdRes.accountSubmit);
	}

	private static void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private static void tap(int id) {
		// Checked first, so a tap on a disabled control fails with its id instead of clicking
		// anyway.
		assertTrue("disabled: " + id, view(id).isEnabled());
		view(id).performClick();
	}
}
