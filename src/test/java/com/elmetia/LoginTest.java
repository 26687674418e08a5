/*
 * Tests account flows against the community server. Each test starts from Await.start, which
 * resets the servers and SDK state and starts the SDK. Listeners come from Await, whose done waits
 * for the reply and returns its success flag, and results are read back through user, error and
 * box.
 */
package com.elmetia;

import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorletor.flyDog.egame.MainActivity;
import com.elmetia.account.api.AccountApi;
import com.elmetia.core.CoreConfig;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.DataRecord;
import com.elmetia.model.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.CommunityServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Activity activity;
	private final Await a = new Await();

	@Before
	public void setUp() throws Exception {
		activity = Await.start();
	}

	@Test
	public void gameStartLoadsBaseInfo() throws Exception {
		// The server's base info is changed before the game activity is built, so the base-info
		// request made during its start returns these values.
		CommunityServer.baseInfo.getJSONObject("app_info").put("app_name", "飞狗社区");
		CommunityServer.baseInfo.getJSONObject("store_config").getJSONObject("display_storetrigger_in").put("userpage", "off");
		cymezo.dorletor.general.RUtils.init(activity); // as the splash leaves it
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the changed name has been parsed, which shows that this base info, not an
		// earlier one, is in place.
		until(() -> "飞狗社区".equals(BaseInfo.appName));
		assertTrue(BaseInfo.ready && CoreConfig.enabled && CoreConfig.communityEnabled);
		assertFalse(CoreConfig.friendsEnabled);
		assertEquals("elmetia-kt-key", BaseInfo.analyticsKeyForKt);
	}

	@Test
	public void registerLogoutAndLoginByAccountName() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", a.login());
		assertTrue(a.done());
		// Kept to check that the later login by account name reaches this same user.
		String id = a.user().getUserId();
		assertEquals("flydog", LoginManager.getCurrentUser().username);

		LoginManager.logout();
		assertFalse(LoginManager.isLoggedIn());

		// A wrong password fails with the asserted code and message and leaves no user logged in.
		LoginManager.loginWithAccount("flydog", "wrong1", a.login());
		assertFalse(a.done());
		assertEquals(150201, a.error().code);
		assertEquals("用户名或密码错误", a.error().description);
		assertFalse(LoginManager.isLoggedIn());

		LoginManager.loginWithAccount("flydog", "secret1", a.login());
		assertTrue(a.done());
		assertEquals(id, LoginManager.getCurrentUserId());
	}

	@Test
	public void loginSurvivesRestart() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", a.login());
		assertTrue(a.done());
		String id = LoginManager.getCurrentUserId();

		// Clears the in-memory user and starts the SDK again, so a matching id afterwards comes
		// from stored state.
		Await.restart(activity);
		assertEquals(id, LoginManager.getCurrentUserId());
		// The restored token still acts for the user.
		AccountApi.resetPassword("secret1", "secret2", a.request());
		assertTrue(a.done());
	}

	@Test
	public void registerAndLoginByPhone() throws Exception {
		DataRecord china = new DataRecord();
		china.subtitle = "86";
		china.message = "CN";
		AccountApi.sendVerifyCode("86", "13800000000", 0, a.request());
		assertTrue(a.done());
		String code = CommunityServer.verifyCode("86", "13800000000");

		// Sends a code that cannot match: "111111" when the real code is "000000", otherwise
		// "000000".
		LoginManager.registerWithPhone(china, "13800000000", "secret1", code.equals("000000") ? "111111" : "000000", a.login());
		assertFalse(a.done());
		assertEquals(150301, a.error().code);
		LoginManager.registerWithPhone(china, "13800000000", "secret1", code, a.login());
		assertTrue(a.done());

		LoginManager.logout();
		LoginManager.loginWithPhone(china, "13800000000", "secret1", a.login());
		assertTrue(a.done());
		assertEquals("13800000000", LoginManager.getCurrentUser().phoneNumber);
		// The last country code is the record's message "CN", not its subtitle "86".
		assertEquals("13800000000", LoginManager.getLastPhoneNumber());
		assertEquals("CN", LoginManager.getLastCountryCode());
	}

	@Test
	public void loginWithSns() throws Exception {
		LoginManager.loginWithSns("stubsns", a.login());
		assertTrue(a.done());
		assertEquals("sns-10001", LoginManager.getCurrentUser().getSnsAccount("stubsns"));
	}

	@Test
	public void changedNicknameIsSaved() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", a.login());
		assertTrue(a.done());
		// As the nickname page does it.
		UserModel user = LoginManager.getCurrentUser();
		user.nickname = "小飞狗";
		AccountApi.modifyNickname(user, a.request());
		assertTrue(a.done());
		LoginManager.saveUser(activity);

		// The server's own profile must carry the new name too.
		AccountApi.getProfile(user.userId, a.request());
		assertTrue(a.done());
		assertEquals("小飞狗", ((UserModel) a.box[1]).nickname);
		Await.restart(activity);
		assertEquals("小飞狗", LoginManager.getCurrentUser().nickname);
	}

	@Test
	public void likeDateFromTheServerIsWrittenBackAsSent() throws Exception {
		// org.json accepts the unquoted keys and single quotes; 1500000000 must come through
		// parse, toJSON and parse again unchanged as a long.
		UserModel user = UserModel.parse(new JSONObject("{user_id:'20001', last_like_date:1500000000}"));
		assertEquals(1500000000L, UserModel.parse(user.toJSON()).lastLikeDate);
	}
}
