/*
 * Tests the account pages one at a time outside the panel, each pushed onto the test's own
 * ControllerManager shown in a bare activity. Tests type into and tap the views of the page on
 * top, and wait for the stub server's replies. setUp clears the shared code cooldown, starts the
 * activity and records each login-or-register finish notification in finished; tests count that
 * list to see when a flow completed. view, text, type and tap all act on the current top page, so
 * every push or pop changes which page they reach.
 */
package com.elmetia.account;

import static testing.Statics.set;
import static testing.Wait.idle;
import static testing.Wait.until;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elmetia.Await;
import com.elmetia.account.login.AccountProfilePage;
import com.elmetia.account.login.AccountRegisterPage;
import com.elmetia.account.login.EmailResetPage;
import com.elmetia.account.login.PhoneLoginPage;
import com.elmetia.account.login.PhoneRegisterPage;
import com.elmetia.core.AppContext;
import com.elmetia.core.CountryCodes;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.page.BasePage;
import com.elmetia.profile.PhoneBindPage;
import com.elmetia.profile.SettingsPage;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.ControllerManager;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.util.HashUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.CommunityServer;
import stub.GameServer;
import testing.Pick;

/** The account pages as a player uses them; the device is set to China, so +86 is the first guess. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountPagesTest {
	private static final String PHONE = "13800138000";
	/**
	 * The bare activity whose content is the page stack's root view.
	 */
	private Activity activity;
	/**
	 * The page stack under test; open pushes onto it and the helpers read its top.
	 */
	private ControllerManager pages;
	/**
	 * Payloads of finish notifications, in arrival order; filled by the observer added in setUp.
	 */
	private final List<Object> finished = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		set(ToastUtil.class, "verifyCodeTimer", null);
		activity = Await.start();
		pages = new ControllerManager(activity);
		activity.setContentView(pages.getRootView());
		// Registered after the activity starts, so only finishes from this test's flows are
		// counted.
		NotificationCenter.addObserver((o, n) -> finished.add(n), "com.elmetia.notification.account.loginorregister.finish");
	}

	@Test
	public void signUpByPhoneWithSmsCodeThenFillInProfile() throws Exception {
		open(new PhoneLoginPage(activity, null, settings()));
		tap(IdRes.phone_register_button);
		assertTrue(pages.getCurrent() instanceof PhoneRegisterPage);
		// The country button starts at the device's region, China.
		assertEquals("CN+86", text(IdRes.phoneRegisterCountry));

		type(IdRes.phoneRegisterNumber, PHONE);
		tap(IdRes.phoneRegisterVerifyButton);
		// Waits for both the code on the server and the toast saying it was sent.
		until(() -> CommunityServer.verifyCode("86", PHONE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(IdRes.phoneRegisterVerifyCode, CommunityServer.verifyCode("86", PHONE));
		type(IdRes.phoneRegisterPassword, "secret1");
		tap(IdRes.phoneRegisterSubmit);
		until(() -> pages.getCurrent() instanceof AccountProfilePage);
		assertTrue(LoginManager.isLoggedIn());
		// Logged in already, but the finish notification waits until the profile step is done.
		assertTrue(finished.isEmpty());

		// The profile: no nickname, no submit; then gender, avatar and nickname.
		assertFalse(view(IdRes.profileSubmitButton).isEnabled());
		tap(IdRes.profileGenderButton);
		// Item 1 sets gender 2, shown as 女.
		Pick.menuItem(1);
		assertEquals("女", text(IdRes.profileGenderText));
		tap(IdRes.profileAvatarImage);
		Pick.photo(shadowOf(activity).getNextStartedActivity());
		type(IdRes.profileNicknameEdit, "飞飞");
		tap(IdRes.profileSubmitButton);
		until(() -> finished.size() == 1);

		CommunityServer.Account account = CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
		assertEquals(PHONE, account.phone);
		assertEquals(HashUtil.hash("secret1"), account.passwordHash);
		assertEquals("飞飞", account.nickname);
		assertEquals(2, account.gender);
		// The picked photo was uploaded as a JPEG.
		assertTrue(account.headUrl.endsWith(".jpg"));
		// Once finished, the profile page is gone and the register page is on top again.
		assertTrue(pages.getCurrent() instanceof PhoneRegisterPage);
	}

	@Test
	public void skippingTheProfileStillFinishesTheLogin() throws Exception {
		open(new AccountRegisterPage(activity, null, settings()));
		type(IdRes.accountName, "flydog");
		type(IdRes.accountPassword, "secret1");
		tap(IdRes.accountSubmit);
		until(() -> pages.getCurrent() instanceof AccountProfilePage);

		// The nav bar's right button skips the profile.
		pages.getCurrent().getRootView().findViewById(IdRes.nav_bar_right_stub).performClick();
		assertEquals(1, finished.size());
		// Skipping uploads no avatar and creates no second account.
		assertEquals("", CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).headUrl);
		assertEquals(1, CommunityServer.ACCOUNTS.size());
	}

	@Test
	public void phoneLoginOffersSignUpAfterTwoFailuresForOneNumber() throws Exception {
		phoneAccount("secret1");
		open(new PhoneLoginPage(activity, null, settings()));
		type(IdRes.phone_number_edit, PHONE);
		// Two failures with one number: the first (i = 0) gives only the toast, the second (i = 1)
		// opens the sign-up dialog.
		for (int i = 0; i < 2; i++) {
			type(IdRes.password_edit, "wrong1");
			tap(IdRes.phone_login_button);
			until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()) || ShadowDialog.getLatestDialog() != null);
			assertEquals(i == 1, ShadowDialog.getLatestDialog() != null);
			// Cleared so the next round waits for a fresh toast, not this one.
			ShadowToast.reset();
		}
		ShadowDialog.getLatestDialog().findViewById(IdRes.dialogPositiveButton).performClick();
		assertTrue(pages.getCurrent() instanceof PhoneRegisterPage);
		// Back to the login page, which still holds the typed number.
		pages.pop(activity);

		type(IdRes.password_edit, "secret1");
		tap(IdRes.phone_login_button);
		until(() -> finished.size() == 1);
		assertEquals("20001", LoginManager.getCurrentUserId());
		// A phone login leaves its own page on top after finishing.
		assertTrue(pages.getCurrent() instanceof PhoneLoginPage);

		// The next login page starts with the last country and number.
		pages.destroy(activity);
		open(new PhoneLoginPage(activity, null, settings()));
		assertEquals(PHONE, text(IdRes.phone_number_edit));
		assertEquals("CN+86", text(IdRes.country_code_button));
	}

	@Test
	public void emailResetMailsOnlyAValidBoundAddress() throws Exception {
		phoneAccount("secret1").email = "dog@fly.cn";
		open(new PhoneLoginPage(activity, null, settings()));
		open(new EmailResetPage(activity, null, settings()));
		assertFalse(view(IdRes.resetSubmitButton).isEnabled());
		// The login link pushes a phone login page above the reset page; the pop below returns to
		// the reset page.
		tap(IdRes.resetLoginButton);
		assertTrue(pages.getCurrent() instanceof PhoneLoginPage);
		pages.pop(activity);

		// Request count before the malformed address, to show it never reaches the server.
		int sent = GameServer.REQUESTS.size();
		type(IdRes.resetEmailEdit, "dog@fly");
		tap(IdRes.resetSubmitButton);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// Runs pending work so that a queued request would be counted.
		idle();
		assertEquals(sent, GameServer.REQUESTS.size());

		type(IdRes.resetEmailEdit, "cat@fly.cn");
		tap(IdRes.resetSubmitButton);
		until(() -> "该邮箱未绑定账号".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown address gets a toast and no confirmation dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());

		type(IdRes.resetEmailEdit, "dog@fly.cn");
		tap(IdRes.resetSubmitButton);
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("重置密码的邮件已发送到 dog@fly.cn", ((TextView) dialog.findViewById(IdRes.dialogMessage)).getText().toString());
		dialog.findViewById(IdRes.dialogPositiveButton).performClick();
		// Confirming takes the reset page off, back to the login page below.
		assertTrue(pages.getCurrent() instanceof PhoneLoginPage);
	}

	@Test
	public void bindPhoneToTheLoggedInAccount() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		List<Object> bound = new ArrayList<Object>();
		// Phone binding announces itself on its own notification, not the finish one.
		NotificationCenter.addObserver((o, n) -> bound.add(n), "elmetia.notification.account.phone.bind");
		open(new SettingsPage(activity, null));
		tap(IdRes.settingsBindPhone);
		assertTrue(pages.getCurrent() instanceof PhoneBindPage);
		// The account already has a password, so the bind page hides its password field.
		assertEquals(View.GONE, view(IdRes.phone_bind_password).getVisibility());

		type(IdRes.phone_bind_phone, PHONE);
		tap(IdRes.phone_bind_verify_button);
		until(() -> CommunityServer.verifyCode("86", PHONE) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Types whichever fixed code differs from the real one, so this bind attempt is always
		// refused.
		type(IdRes.phone_bind_verify_code, "000000".equals(CommunityServer.verifyCode("86", PHONE)) ? "111111" : "000000");
		tap(IdRes.phone_bind_action);
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(IdRes.phone_bind_verify_code, CommunityServer.verifyCode("86", PHONE));
		tap(IdRes.phone_bind_action);
		// Success is seen through the bind notification; the page then returns to settings.
		until(() -> bound.size() == 1);
		assertEquals(PHONE, LoginManager.getCurrentUser().phoneNumber);
		assertEquals(PHONE, CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).phone);
		assertTrue(pages.getCurrent() instanceof SettingsPage);
	}

	@Test
	public void bindingAPasswordlessAccountSetsItsPassword() throws Exception {
		LoginManager.loginWithGameUser("game-7", (ok, id, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		// A game user has no password, so the bind page shows a password field.
		open(new PhoneBindPage(activity, null, null));
		assertEquals(View.VISIBLE, view(IdRes.phone_bind_password).getVisibility());
		type(IdRes.phone_bind_phone, PHONE);
		tap(IdRes.phone_bind_verify_button);
		until(() -> CommunityServer.verifyCode("86", PHONE) != null);
		type(IdRes.phone_bind_verify_code, CommunityServer.verifyCode("86", PHONE));
		// A three-letter password keeps the bind button disabled.
		type(IdRes.phone_bind_password, "abc");
		assertFalse(view(IdRes.phone_bind_action).isEnabled());
		type(IdRes.phone_bind_password, "secret9");
		tap(IdRes.phone_bind_action);
		until(() -> LoginManager.getCurrentUser().hasPassword());

		LoginManager.logout();
		// Logging in by the bound phone with the new password shows both were stored.
		LoginManager.loginWithPhone(CountryCodes.find(activity, "CN"), PHONE, "secret9", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
	}

	@Test
	public void countryDecidesTheNumberLengthAndTheCodeCooldownIsShared() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		open(new PhoneRegisterPage(activity, null, settings()));
		// Ten digits are not a Chinese number, so the code button stays off.
		type(IdRes.phoneRegisterNumber, "2025550123");
		assertFalse(view(IdRes.phoneRegisterVerifyButton).isEnabled());

		// Another country clears the number and drops China's 11 digits.
		tap(IdRes.phoneRegisterCountry);
		// Picks the US entry by its index in the full country list.
		Pick.menuItem(CountryCodes.getAll(activity).indexOf(CountryCodes.find(activity, "US")));
		assertEquals("US+1", text(IdRes.phoneRegisterCountry));
		assertEquals("", text(IdRes.phoneRegisterNumber));
		type(IdRes.phoneRegisterNumber, "2025550123");
		tap(IdRes.phoneRegisterVerifyButton);
		until(() -> ToastUtil.getVerifyCodeTimer().isRunning());
		// One second into the cooldown the button reads 59, so it counts down from 60.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59 秒", text(IdRes.phoneRegisterVerifyButton));

		// The cooldown holds on the next page too.
		open(new PhoneBindPage(activity, null, null));
		type(IdRes.phone_bind_phone, PHONE);
		assertFalse(view(IdRes.phone_bind_verify_button).isEnabled());
		// Sixty more seconds end the cooldown; the button shows its label and turns on again.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", text(IdRes.phone_bind_verify_button));
		assertTrue(view(IdRes.phone_bind_verify_button).isEnabled());
	}

	/** A device without a country starts at China's +86; the menu shows from the page's activity, once. */
	@Test
	@Config(qualifiers = "zh")
	public void aDeviceWithoutACountryStartsAtChina() throws Exception {
		open(new PhoneRegisterPage(activity, null, settings()));
		type(IdRes.phoneRegisterNumber, PHONE);
		tap(IdRes.phoneRegisterVerifyButton);
		until(() -> CommunityServer.verifyCode("86", PHONE) != null);

		// The SDK holds only the application; a quick second tap on the menu changes nothing.
		set(AppContext.class, "activity", null);
		tap(IdRes.phoneRegisterCountry);
		int us = CountryCodes.getAll(activity).indexOf(CountryCodes.find(activity, "US"));
		Pick.menuItem(us);
		Pick.menuItem(us);
		assertEquals("US+1", text(IdRes.phoneRegisterCountry));
	}

	/** A phone page closed above another leaves it the code's cooldown. */
	@Test
	public void thePageBelowKeepsTheCooldown() throws Exception {
		// The top page is popped before any code is sent, so the countdown must run on the page
		// below.
		open(new PhoneRegisterPage(activity, null, settings()));
		open(new PhoneRegisterPage(activity, null, settings()));
		pages.pop(activity);
		type(IdRes.phoneRegisterNumber, PHONE);
		tap(IdRes.phoneRegisterVerifyButton);
		until(() -> ToastUtil.getVerifyCodeTimer().isRunning());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59 秒", text(IdRes.phoneRegisterVerifyButton));
	}

	/**
	 * The login pages take their LoginSettings from this key of their params.
	 */
	private HashMap<String, Object> settings() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("login_settings", new LoginSettings());
		return params;
	}

	/**
	 * Seeds account 20001 bound to +86 and PHONE with a password hash and no username.
	 */
	private CommunityServer.Account phoneAccount(String password) {
		CommunityServer.Account a = new CommunityServer.Account();
		a.id = "20001";
		a.phoneRegion = "86";
		a.phone = PHONE;
		a.passwordHash = HashUtil.hash(password);
		CommunityServer.ACCOUNTS.put(a.id, a);
		return a;
	}

	private BasePage open(BasePage page) {
		// Pushes on top, so view, text, type and tap reach this page next.
		pages.push(activity, page, null, null);
		return page;
	}

	private View view(int id) {
		// Always searches the top page, never a page below it.
		return pages.getCurrent().getRootView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	private void tap(int id) {
		assertTrue("disabled: " + id, view(id).isEnabled());
		view(id).performClick();
	}
}
