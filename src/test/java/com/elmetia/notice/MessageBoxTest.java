/*
 * Drives the message box through the panel under Robolectric, with messages, rewards, links and
 * claims held in PanelServer and NoticeServer. Tests post messages, then open the box with
 * openBox, which waits for a newly created box page with the expected row count. They click a
 * row's buttons and check dialogs, toasts, started intents, the MessageStore link or the server's
 * claim records. Rows are rebuilt from the adapter on each call, so checks inside until see
 * current data. setUp clears notices as well as general state so that a notice from an earlier
 * test does not pop up when the game starts.
 */
package com.elmetia.notice;

import static testing.Panel.list;
import static testing.Panel.page;
import static testing.Panel.rows;
import static testing.Panel.text;
import static testing.Wait.idle;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elmetia.Await;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.MessageStore;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.friend.page.FriendsPage;
import com.elmetia.login.LoginManager;
import com.elmetia.m.action.MsgBoxController;
import com.elmetia.notice2.NoticeDialog;
import com.elmetia.page.BasePage;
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
import java.util.Map;

import stub.GameServer;
import stub.NoticeServer;
import stub.PanelServer;

/** The message box's rows and their buttons, used as a player would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	@Before
	public void setUp() throws Exception {
		Await.reset();
		// Notice state is cleared separately from Await.reset.
		Await.resetNotices();
		Await.startGame();
	}

	private void login() throws Exception {
		LoginManager.registerWithAccount("dagou", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
	}

	/** Opens the panel (again) on the message box, once it lists this many messages. */
	private void openBox(int messages) throws Exception {
		// Remembering the current page makes the wait require a new page instance, so reopening
		// does not match the box already shown.
		BasePage before = page();
		// The home tab is switched off before opening on module 1004, the message box.
		CoreConfig.homeTabEnabled = false;
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1004));
		until(() -> page() != before && page() instanceof MsgBoxController && rows(IdRes.msgListView) == messages);
	}

	private static View row(int i) {
		return list(IdRes.msgListView).getAdapter().getView(i, null, null);
	}

	/**
	 * Posts a reward message and records its gold amount in REWARDS, keyed by the message id.
	 */
	private static JSONObject reward(String title, String gold) throws Exception {
		JSONObject posted = PanelServer.postMessage("reward", title, "送你金币");
		NoticeServer.REWARDS.put(posted.getString("msg_id"), Map.of("gold", gold));
		return posted;
	}

	@Test
	public void aMessageOpensInTheNoticePopup() throws Exception {
		PanelServer.postMessage("notification", "维护公告", "今晚十点维护").put("icon_url", GameServer.image("notice.png", 32, 32, Color.RED));
		openBox(1);
		// Before the popup opens, the panel itself is the latest dialog; it is kept to check that
		// it stays up.
		Dialog panel = ShadowDialog.getLatestDialog();
		row(0).findViewById(IdRes.message_image).performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("今晚十点维护", ((TextView) popup.findViewById(IdRes.noticeContent)).getText().toString());
		popup.findViewById(IdRes.noticeButton).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup with its button leaves the panel showing.
		assertTrue(panel.isShowing());
	}

	/** Closed with its ✕, a message opened from the box goes back to the box, and no notice seen before pops up. */
	@Test
	public void closingAMessageFromTheBoxBringsBackNoSeenNotice() throws Exception {
		NoticeServer.postNotice("notification", "停服维护", "今晚十点维护");
		// The second start shows the pending notice as a popup; closing it with its button marks
		// it seen.
		Await.startGame();
		until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(IdRes.noticeButton).performClick();
		PanelServer.postMessage("notification", "新皮肤", "限时上架");
		// Two rows: the earlier notice and the new message.
		openBox(2);
		Dialog panel = ShadowDialog.getLatestDialog();
		// Row 0 is the newest, the message just posted.
		row(0).findViewById(IdRes.message_image).performClick();
		until(() -> ShadowDialog.getLatestDialog() != panel && ShadowDialog.getLatestDialog().isShowing());
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("限时上架", ((TextView) popup.findViewById(IdRes.noticeContent)).getText().toString());
		popup.findViewById(IdRes.noticeCloseButton).performClick();
		idle();
		assertFalse(popup.isShowing());
		// The closed popup is still the latest dialog, so no other dialog opened after it.
		assertEquals(popup, ShadowDialog.getLatestDialog());
		assertTrue(panel.isShowing());
	}

	@Test
	public void aDeletedMessageStaysDeletedWhenTheBoxOpensAgain() throws Exception {
		login();
		PanelServer.postMessage("notification", "旧公告", "已经过期");
		PanelServer.postMessage("notification", "新公告", "周末双倍金币");
		openBox(2);
		View row = row(0);
		// A long press reveals the row's delete button.
		row.performLongClick();
		assertEquals(View.VISIBLE, row.findViewById(IdRes.message_delete_button).getVisibility());
		row.findViewById(IdRes.message_delete_button).performClick();
		until(() -> rows(IdRes.msgListView) == 1);

		openBox(1);
		// Reopened, the box lists only the older message; the deleted newer one stays gone.
		assertEquals("旧公告", text(row(0), IdRes.message_title));
	}

	@Test
	public void aRewardIsClaimedOnce() throws Exception {
		login();
		reward("登录礼包", "100");
		openBox(1);
		row(0).findViewById(IdRes.message_reward_button).performClick();
		// The button is disabled once the claim succeeds.
		until(() -> !row(0).findViewById(IdRes.message_reward_button).isEnabled());
		assertEquals("已领取", text(row(0), IdRes.message_reward_button));

		// Opened again, the box shows it claimed; asked once more, the server refuses.
		openBox(1);
		View button = row(0).findViewById(IdRes.message_reward_button);
		assertFalse(button.isEnabled());
		// performClick runs the click listener even on a disabled view, so the claim reaches the
		// server, which refuses it; CLAIMS keeps a single entry for this user.
		button.performClick();
		until(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, NoticeServer.CLAIMS.get(LoginManager.getCurrentUserId()).size());
	}

	@Test
	public void aForgedSignatureGrantsNothing() throws Exception {
		login();
		reward("回归礼包", "50");
		JSONObject link = PanelServer.postMessage("deeplink", "限时关卡", "点击进入");
		NoticeServer.LINKS.put(link.getString("msg_id"), "flydog://level/9");
		// Clearing the stored link first makes the null check below depend on this test alone.
		MessageStore.getInstance().storeLink(null);
		// The server signs with a secret other than the app's, so checks on these responses fail.
		NoticeServer.secret = "not-the-app-secret";
		openBox(2);

		// The link message was posted last, so it is row 0 and the reward is row 1.
		row(0).findViewById(IdRes.message_deeplink_button).performClick();
		until(() -> "奖励校验失败，未能领取".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(MessageStore.getInstance().getLink());
		assertTrue(page() instanceof MsgBoxController);

		// Resetting toasts makes the second wait need a new failure toast rather than matching the
		// first one.
		ShadowToast.reset();
		row(1).findViewById(IdRes.message_reward_button).performClick();
		until(() -> "奖励校验失败，未能领取".equals(ShadowToast.getTextOfLatestToast()));
		// The failed claim leaves the reward claimable, with its button still enabled.
		assertTrue(row(1).findViewById(IdRes.message_reward_button).isEnabled());
		assertEquals("领取", text(row(1), IdRes.message_reward_button));
	}

	@Test
	public void downloadOpensTheLink() throws Exception {
		// With download_url set, the row's invite button opens that URL.
		PanelServer.postMessage("notification", "新游戏", "快来试试").put("download_url", "http://127.0.0.1:18765/files/game.apk");
		openBox(1);
		row(0).findViewById(IdRes.message_invite_button).performClick();
		// The view intent is read from the application's started activities.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:18765/files/game.apk", browser.getDataString());
	}

	@Test
	public void deepLinkIsStoredForTheGameAndThePanelCloses() throws Exception {
		JSONObject posted = PanelServer.postMessage("deeplink", "限时关卡", "点击进入");
		NoticeServer.LINKS.put(posted.getString("msg_id"), "flydog://level/7");
		openBox(1);
		Dialog panel = ShadowDialog.getLatestDialog();
		row(0).findViewById(IdRes.message_deeplink_button).performClick();
		until(() -> "flydog://level/7".equals(MessageStore.getInstance().getLink()));
		// Storing the link also closes the panel.
		assertFalse(panel.isShowing());
	}

	@Test
	public void inviteOpensTheFriendsTab() throws Exception {
		PanelServer.postMessage("invite", "邀请好友", "和好友一起玩");
		openBox(1);
		row(0).findViewById(IdRes.message_invite_button).performClick();
		until(() -> page() instanceof FriendsPage);
	}

	@Test
	public void theFooterGoesAwayAfterTheLastPage() throws Exception {
		for (int i = 1; i <= 12; i++) {
			PanelServer.postMessage("notification", "公告" + i, "内容" + i);
		}
		// The first page holds 10 of the 12 messages, so adapter position 10 is the loading
		// footer.
		openBox(10);
		View footer = list(IdRes.msgListView).getAdapter().getView(10, null, null);
		assertEquals("加载中…", text(footer, IdRes.footerText));
		// Scrolling to the end loads the last 2 messages and removes the footer.
		list(IdRes.msgListView).setSelection(list(IdRes.msgListView).getCount() - 1);
		until(() -> rows(IdRes.msgListView) == 12);
		assertEquals(0, list(IdRes.msgListView).getFooterViewsCount());
	}
}
