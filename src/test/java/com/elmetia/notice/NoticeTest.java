/*
 * Drives the notice popup and the notice store the way the game does, checking what each shows and
 * what reaches the notice server. Most tests fetch the served message list, put one served message
 * in the store's queue with queue(), open the popup with show(), then tap its views through
 * notice() and text(). The popup's listener writes its last error into heard, which tests read
 * after a close or a refusal. The last three store tests call addNotifications directly and read
 * the medium and interstitial lists, the new-message tags and the preferences.
 */
package com.elmetia.notice;

import static testing.Statics.set;
import static testing.Wait.until;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetia.Await;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.MessageStore;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.api.CoreApi;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.Paginator;
import com.elmetia.notice2.NoticeDialog;
import com.elmetia.open.KTError;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Map;

import stub.CommunityServer;
import stub.GameServer;
import stub.NoticeServer;
import stub.PanelServer;

/** The interstitial notice popup (notice2) and the notice store (notice), as the game uses them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	/** What the popup's listener heard last. */
	private KTError heard;

	@Before
	public void setUp() throws Exception {
		// Clears shared static state and stored notices before the game starts, so no queue, login
		// or popup carries over from an earlier test.
		Await.reset();
		Await.resetNotices();
		Await.startGame();
	}

	@Test
	public void closingANoticeShowsTheNextQueuedOne() throws Exception {
		// Only the first message is kept, because its msgId is what the server's report list is
		// checked for.
		Message2 first = queue(NoticeServer.postNotice("notification", "新版本", "新关卡上线了"));
		queue(NoticeServer.postNotice("notification", "周末活动", "双倍金币"));

		show();
		assertEquals("新版本", text(IdRes.noticeTitle));
		assertEquals("新关卡上线了", text(IdRes.noticeContent));
		// Showing a notice is reported to the server on its own, with no tap needed.
		until(() -> NoticeServer.REPORTS.contains(first.msgId));
		// The back key leaves the notice open, so the only way out is one of its buttons.
		notice().onBackPressed();
		assertTrue(notice().isShowing());

		// Held before the tap so the wait below can tell the next popup apart from this one.
		Dialog firstDialog = notice();
		notice().findViewById(IdRes.noticeCloseButton).performClick();
		// Closing with the close button reports a "Cancelled" error to the game's listener.
		assertEquals("Cancelled", heard.description);
		// The next queued notice opens in a new dialog, not in the one just closed.
		until(() -> notice() != null && notice() != firstDialog && notice().isShowing());
		assertEquals("周末活动", text(IdRes.noticeTitle));
		notice().findViewById(IdRes.noticeCloseButton).performClick();
		assertFalse(notice().isShowing());
		// The last notice seen waits in the queue for the game's next call.
		assertEquals(1, MessageStore.queue.size());
		assertEquals("周末活动", MessageStore.queue.get(0).title);
	}

	@Test
	public void downloadOpensTheLinkAndReportsIt() throws Exception {
		// A logged-in player with a head image gives the popup's player gallery one entry to show.
		LoginManager.registerWithAccount("xiaobai", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId()).headUrl = GameServer.image("head.png", 16, 16, Color.BLUE);
		// A download_url in the posted notice gives the button a download label and makes a tap
		// open that link.
		JSONObject posted = NoticeServer.postNotice("notification", "新游戏", "快来试试").put("download_url", "http://127.0.0.1:18765/files/game.apk");
		queue(posted);
		show();
		// The players of the game show below, each once.
		until(() -> ((AdapterView<?>) notice().findViewById(IdRes.noticePlayerGallery)).getCount() == 1);
		TextView button = (TextView) notice().findViewById(IdRes.noticeButton);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		// The tap starts an ACTION_VIEW activity whose data is the link itself.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:18765/files/game.apk", browser.getDataString());
		assertFalse(notice().isShowing());
		// Two reports are awaited: one for showing the notice, as the first test shows, and one
		// for the download tap.
		until(() -> NoticeServer.REPORTS.size() == 2);
	}

	@Test
	public void noticeWithoutLinkClosesOnOk() throws Exception {
		// The posted button_title has no link behind it, so the bottom layout stays hidden and the
		// button just closes the notice.
		queue(NoticeServer.postNotice("notification", "维护公告", "今晚十点维护").put("button_title", "我知道了，马上去看看吧"));
		show();
		View bottom = notice().findViewById(IdRes.noticeBottomLayout);
		assertTrue(bottom.getVisibility() != View.VISIBLE);
		// The expected label is the posted title without its last character.
		assertEquals("我知道了，马上去看看", text(IdRes.noticeButton));
		notice().findViewById(IdRes.noticeButton).performClick();
		assertFalse(notice().isShowing());
		assertEquals("Cancelled", heard.description);
	}

	@Test
	public void claimingARewardLogsInFirstThenClaimsOnce() throws Exception {
		LoginManager.registerWithAccount("dagou", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		// Logged out again so that claiming the reward has to go through the login dialog first.
		LoginManager.logout();
		JSONObject posted = NoticeServer.postNotice("reward", "登录礼包", "送你100金币");
		// The reward is keyed by the notice's msg_id; a reward-type notice labels its button for
		// claiming.
		NoticeServer.REWARDS.put(posted.getString("msg_id"), Map.of("gold", "100"));
		queue(posted);
		show();
		assertEquals("领取", text(IdRes.noticeButton));
		Dialog popup = notice();

		popup.findViewById(IdRes.noticeButton).performClick();
		// The claim tap opens the login dialog on top of the popup. Its account-login button
		// switches to the form with name and password fields.
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(IdRes.account_login_button).performClick();
		((EditText) login.findViewById(IdRes.accountName)).setText("dagou");
		((EditText) login.findViewById(IdRes.accountPassword)).setText("secret1");
		login.findViewById(IdRes.accountSubmit).performClick();
		// After logging in, the claim goes on by itself. The success layout shows and the server
		// holds exactly one claim for this player.
		until(() -> popup.findViewById(IdRes.noticeSubmitOkLayout).getVisibility() == View.VISIBLE);
		assertFalse(login.isShowing());
		assertEquals(1, NoticeServer.CLAIMS.get(LoginManager.getCurrentUserId()).size());

		// A second claim is refused by the server and said so.
		popup.findViewById(IdRes.noticeButton).performClick();
		// The second tap reaches the server, which refuses it, and the refusal shows as a toast.
		until(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deepLinkIsStoredForTheGame() throws Exception {
		JSONObject posted = NoticeServer.postNotice("deeplink", "限时关卡", "点击进入");
		// The link is held by the server under the notice's msg_id; the notice only names its
		// deeplink type.
		NoticeServer.LINKS.put(posted.getString("msg_id"), "flydog://level/7");
		queue(posted);
		show();
		assertEquals("前往", text(IdRes.noticeButton));
		notice().findViewById(IdRes.noticeButton).performClick();
		// After the tap, the store holds the link for the game to read, and the notice closes.
		until(() -> "flydog://level/7".equals(MessageStore.getInstance().getLink()) && !notice().isShowing());

		// Without a link on the server the player hears why, and the notice closes all the same.
		MessageStore.queue.clear();
		queue(NoticeServer.postNotice("deeplink", "旧关卡", "已下线"));
		show();
		// The page of the first notice stays hidden below the new one on the popup's stack.
		com.elmetia.notice2.NoticeManager.getPopupManager().getCurrent().getContentView().findViewById(IdRes.noticeButton).performClick();
		until(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()) && !notice().isShowing());
	}

	@Test
	public void expiredTokenWhileShowingAsksToLogInAgainOnlyWhileOpen() throws Exception {
		showRewardLoggedIn("回归礼包", "power", "5");
		Dialog popup = notice();
		// Every token expires on the server while the notice is open, so the next claim is refused
		// for that reason.
		CommunityServer.expireTokens();
		notice().findViewById(IdRes.noticeButton).performClick();
		until(() -> ShadowDialog.getLatestDialog() != popup);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// The dialog that opens is the login dialog, known by its account-login button.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(IdRes.account_login_button) != null);
		ShadowDialog.getLatestDialog().dismiss();

		// Once the notice is closed, its page no longer answers the expiry.
		popup.findViewById(IdRes.noticeCloseButton).performClick();
		// After the notice closes, posting the expiry notification by hand must open no new
		// dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		com.lanvotec.notification.NotificationCenter.postNotification("com.elmetia.notification.usertoken.expired");
		// Runs the main looper so any handler the notification would reach has run before the
		// check.
		shadowOf(getMainLooper()).idle();
		assertEquals(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void disabledCommunityShowsNothingAndSaysWhy() throws Exception {
		queue(NoticeServer.postNotice("notification", "新版本", "新关卡上线了"));
		set(BaseInfo.class, "enabled", false);
		com.elmetia.notice2.NoticeManager.showNotice(0, (ok, user, error) -> heard = error);
		shadowOf(getMainLooper()).idle();
		assertNull(notice());
		assertEquals("ElmeTia Feature is disabled in portal side", heard.description);
	}

	@Test
	public void storeKeepsTheNewestMediumAndInterstitialNotices() throws Exception {
		// With interstitials on, level-3 messages are kept, and tag 32 starts cleared so the check
		// below sees it set again.
		CoreConfig.interstitialEnabled = true;
		NewMsgTags.setNew(32, false);
		NoticeManager store = NoticeManager.getInstance();
		// Five messages are added at alert levels 0, 1, 1, 3 and 3. Level 0 goes into neither
		// list. Of "2" and "3" at level 1, only "2" is kept as the medium notice. Of "4" and "5"
		// at level 3, only "4" is kept as the interstitial one.
		store.addNotifications(list(message("1", 0), message("2", 1), message("3", 1), message("4", 3), message("5", 3)));
		assertEquals("2", ((Message2) store.getMediumNotifications().get(0)).msgId);
		assertEquals(1, store.getMediumNotifications().size());
		assertEquals("4", ((Message2) store.getInterstitialNotifications().get(0)).msgId);
		assertEquals(1, store.getInterstitialNotifications().size());
		// Adding these messages sets new-message tags 32, 64 and 128.
		assertTrue(NewMsgTags.hasNew(32) && NewMsgTags.hasNew(64) && NewMsgTags.hasNew(128));

		// After a restart the interstitial notice comes back from the preferences, once.
		set(NoticeManager.class, "instance", null);
		NoticeManager.getInstance().loadInterstitialNotices();
		assertEquals("4", ((Message2) NoticeManager.getInstance().getInterstitialNotifications().get(0)).msgId);
		assertEquals(1, NoticeManager.getInstance().getInterstitialNotifications().size());

		// Removing another notice keeps the stored interstitial one.
		NoticeManager.getInstance().removeNotification(message("2", 1));
		set(NoticeManager.class, "instance", null);
		// Another restart after removing the medium notice "2"; the stored interstitial "4" must
		// still load.
		NoticeManager.getInstance().loadInterstitialNotices();
		assertEquals("4", ((Message2) NoticeManager.getInstance().getInterstitialNotifications().get(0)).msgId);
	}

	@Test
	public void interstitialNoticesAreDroppedWhenSwitchedOff() throws Exception {
		// With interstitials off, a level-3 message is dropped whole: no list entry, no tag 32,
		// and nothing stored under the preference key.
		CoreConfig.interstitialEnabled = false;
		NewMsgTags.setNew(32, false);
		NoticeManager.getInstance().addNotifications(list(message("9", 3)));
		assertTrue(NoticeManager.getInstance().getInterstitialNotifications().isEmpty());
		assertFalse(NewMsgTags.hasNew(32));
		assertNull(com.lanvotec.util.PreferenceUtils.getPreferences(AppContext.getContext()).getString("kt_strong_notice_info", null));
	}

	@Test
	public void noticesFromTheServerPopUpInTheGameOneAfterTheOther() throws Exception {
		NoticeServer.postNotice("notification", "维护公告", "今晚十点维护");
		NoticeServer.postNotice("notification", "周末活动", "双倍金币");
		// An alert_level of 1 on a panel message makes it the store's medium notice. The two plain
		// notices go to the popup.
		PanelServer.postMessage("notification", "新皮肤", "限时上架").put("alert_level", 1);
		// Starting the game loads the messages and, with notices waiting, opens the popup with no
		// call from the test.
		Await.startGame();
		until(() -> notice() != null && notice().isShowing());
		assertEquals("新皮肤", ((Message2) NoticeManager.getInstance().getMediumNotifications().get(0)).title);
		// The newest comes first; its button closes it and the next one shows.
		assertEquals("周末活动", text(IdRes.noticeTitle));
		Dialog first = notice();
		notice().findViewById(IdRes.noticeButton).performClick();
		assertFalse(first.isShowing());
		until(() -> notice() != first && notice().isShowing());
		assertEquals("维护公告", text(IdRes.noticeTitle));
		Dialog second = notice();
		second.findViewById(IdRes.noticeButton).performClick();
		assertFalse(second.isShowing());

		// Seen once, they do not come back when the messages are loaded again.
		Await.startGame();
		// A second load of the same messages opens no new popup, so the latest dialog is still the
		// one just closed.
		assertEquals(second, notice());
	}

	@Test
	public void withNoNoticeWaitingNothingPopsUp() throws Exception {
		// A panel message with no alert level queues nothing for the popup.
		PanelServer.postMessage("notification", "版本更新", "新关卡上线了");
		Await.startGame();
		com.elmetia.notice2.NoticeManager.showNotice(0, (ok, user, error) -> heard = error);
		shadowOf(getMainLooper()).idle();
		assertNull(notice());
		// showNotice with an empty queue opens nothing, and no error reaches the listener.
		assertNull(heard);
	}

	@Test
	public void aForgedRewardSignatureGrantsNothing() throws Exception {
		showRewardLoggedIn("登录礼包", "gold", "100");
		// A secret the app does not hold makes the reward's signature fail to verify, so the claim
		// is refused on the client.
		NoticeServer.secret = "not-the-app-secret";
		notice().findViewById(IdRes.noticeButton).performClick();
		until(() -> "奖励校验失败，未能领取".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, notice().findViewById(IdRes.noticeSubmitOkLayout).getVisibility());
		// The queued message's status stays "0", so the reward stays unclaimed.
		assertEquals("0", MessageStore.queue.get(0).status);
	}

	/** A reward notice shown to a logged-in player. */
	private void showRewardLoggedIn(String title, String type, String amount) throws Exception {
		LoginManager.registerWithAccount("dagou", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		JSONObject posted = NoticeServer.postNotice("reward", title, "送你" + amount);
		NoticeServer.REWARDS.put(posted.getString("msg_id"), Map.of(type, amount));
		queue(posted);
		show();
	}

	/** The posted notice as the message list serves it, put in the popup queue. */
	private Message2 queue(JSONObject posted) throws Exception {
		// A one-slot array because the callback lambda can only capture effectively final locals.
		final Object[] got = new Object[1];
		// Asks for the first page of up to 50 messages. This way the queued object is the parsed
		// Message2 the app would get, not the posted JSON.
		CoreApi.requestMessages(0, 50, (req, ok, result, error) -> got[0] = result);
		until(() -> got[0] != null);
		for (JsonModel m : ((Paginator) got[0]).getItems()) {
			if (((Message2) m).msgId.equals(posted.getString("msg_id"))) {
				MessageStore.getInstance().enqueue((Message2) m);
				return (Message2) m;
			}
		}
		// Reached when the posted notice is not on the first page of 50 or was not served at all.
		throw new AssertionError("not served");
	}

	private void show() throws Exception {
		// The listener stores only the error. A successful show leaves heard as it was.
		com.elmetia.notice2.NoticeManager.showNotice(0, (ok, user, error) -> heard = error);
		until(() -> notice() != null && notice().isShowing());
	}

	private static Dialog notice() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when the latest dialog is some other dialog, such as a login dialog, or when no
		// dialog has opened yet.
		return d instanceof NoticeDialog ? d : null;
	}

	private static String text(int id) {
		return ((TextView) notice().findViewById(id)).getText().toString();
	}

	private static Message2 message(String id, int level) throws Exception {
		Message2 m = new Message2();
		// A bare notification with only an id and an alert level, enough for the store to sort it
		// by level.
		m.fromJSON(new JSONObject().put("msg_id", id).put("type", "notification").put("alert_level", level), null);
		return m;
	}

	private static ArrayList<JsonModel> list(JsonModel... items) {
		ArrayList<JsonModel> l = new ArrayList<JsonModel>();
		for (JsonModel m : items) {
			l.add(m);
		}
		return l;
	}

	@Test
	public void aClaimedRewardShownAgainShowsItIsClaimed() throws Exception {
		showRewardLoggedIn("登录礼包", "gold", "100");
		// Claims the reward once and closes the notice, so showing it again finds it already
		// claimed.
		notice().findViewById(IdRes.noticeButton).performClick();
		until(() -> notice().findViewById(IdRes.noticeSubmitOkLayout).getVisibility() == View.VISIBLE);
		notice().findViewById(IdRes.noticeCloseButton).performClick();
		show();
		// Shown again, the claimed notice has its success layout on and its claim layout gone.
		assertEquals(View.VISIBLE, notice().findViewById(IdRes.noticeSubmitOkLayout).getVisibility());
		assertEquals(View.GONE, notice().findViewById(IdRes.noticeSubmitLayout).getVisibility());
	}
}
