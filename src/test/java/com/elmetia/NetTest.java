/*
 * Tests the request layer against the community server: error codes for server and network
 * failures, the token-expired notification, multipart upload, cancellation, the shared
 * notification registry, the analytics session start and an empty page. Each test starts from
 * Await.start, and the observer records every notification it receives into heard.
 */
package com.elmetia;

import static testing.Wait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elmetia.account.api.AccountApi;
import com.elmetia.analytics.EventLogger;
import com.elmetia.login.LoginManager;
import com.elmetia.model.FeedItem;
import com.elmetia.model.UserModel;
import com.elmetia.net.RequestManager;
import com.elmetia.response.model.KeyedPagination;
import com.lanvotec.notification.KTNotification;
import com.lanvotec.notification.KTNotificationCenter;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observer;

import stub.CommunityServer;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
	private final Await a = new Await();
	private final ArrayList<Notification> heard = new ArrayList<>();
	private final Observer observer = (o, n) -> heard.add((Notification) n);

	@Before
	public void setUp() throws Exception {
		Await.start();
	}

	@After
	public void tearDown() {
		// Removed after each test so the static registry stops calling this test's observer.
		NotificationCenter.removeObserver(observer);
	}

	private void register() throws Exception {
		LoginManager.registerWithAccount("flydog", "secret1", a.login());
		assertTrue(a.done());
	}

	@Test
	public void serverErrorAndNoServer() throws Exception {
		// An id the server does not know ends in failure with no result and the asserted error
		// code.
		AccountApi.getProfile("404404", a.request());
		assertFalse(a.done());
		assertNull(a.box[1]);
		assertEquals(150404, a.error().code);

		// A request that reaches no server fails with NETWORK_ERROR.
		RequestManager.send(RequestManager.createRequest("http://127.0.0.1:1/elmetia/app/baseinfo", false, a.request()));
		assertFalse(a.done());
		assertEquals(RequestManager.NETWORK_ERROR, a.error().code);
	}

	@Test
	public void expiredTokenIsPosted() throws Exception {
		register();
		// Registered before the tokens expire, so heard counts only what the next request causes.
		NotificationCenter.addObserver(observer, "com.elmetia.notification.usertoken.expired");
		CommunityServer.expireTokens();
		AccountApi.modifyNickname(LoginManager.getCurrentUser(), a.request());
		assertFalse(a.done());
		assertEquals(RequestManager.TOKEN_EXPIRED, a.error().code);
		assertEquals(1, heard.size());
	}

	@Test
	public void multipartFileUpload() throws Exception {
		register();
		// These bytes are sent as the head image and must come back byte for byte from the
		// returned headUrl.
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
		UserModel model = LoginManager.getCurrentUser().copy();
		model.city = "深圳";
		AccountApi.modifyProfile(model, null, jpeg, a.request());
		assertTrue(a.done());
		UserModel reply = (UserModel) a.box[1];
		assertEquals("深圳", reply.city);
		try (InputStream in = new URL(reply.headUrl).openStream()) {
			assertArrayEquals(jpeg, in.readAllBytes());
		}
	}

	@Test
	public void cancelledRequestIsNotDelivered() throws Exception {
		// a.request clears box[0] and the request is cancelled at once; the second listener only
		// sets box[2], so box[0] still null after its reply shows the cancelled listener never
		// ran.
		RequestManager.cancel(AccountApi.getPrivacyPolicy(a.request()));
		AccountApi.getPrivacyPolicy((req, success, result, error) -> a.box[2] = "second");
		until(() -> a.box[2] != null);
		assertNull(a.box[0]);
	}

	@Test
	public void oneNotificationRegistry() throws Exception {
		// Added through KTNotificationCenter yet reached by posts on both centres: the two
		// nickname posts are heard, while the logout post is not, as nothing here observes that
		// name.
		KTNotificationCenter.addObserver(observer, "elmetia.notification.account.nickname.changed");
		Notification n = new Notification("elmetia.notification.account.nickname.changed");
		n.data = "小飞狗";
		NotificationCenter.postNotification(n);
		KTNotificationCenter.postNotification(new KTNotification("elmetia.notification.account.nickname.changed"));
		NotificationCenter.postNotification("elmetia.notification.account.logout");
		assertEquals(2, heard.size());
		assertEquals("小飞狗", heard.get(0).data);
	}

	@Test
	public void analyticsStartsItsSession() throws Exception {
		EventLogger.initialize(RuntimeEnvironment.getApplication());
		JSONObject[] session = new JSONObject[1];
		// Polls the recorded events for the first whose name starts with "session."; the
		// one-element array lets the lambda store it.
		until(() -> (session[0] = CommunityServer.EVENTS.stream().filter(e -> e.optString("event").startsWith("session.")).findFirst().orElse(null)) != null);
		assertEquals("session.start", session[0].getString("event"));
		assertEquals("elmetia-kt-key", session[0].getString("appkey"));
	}

	@Test
	public void friendActionsWithoutARequireCount() throws Exception {
		KeyedPagination page = new KeyedPagination("actions", FeedItem.class);
		// A reply with an empty list and no count field gives a total of 0.
		page.fromJSON(new JSONObject("{actions:[]}"), "{actions:[]}");
		assertEquals(0, page.getTotal());
	}
}
