/*
 * Uses the community's topic pages as a player would, by opening panels, tapping cells and
 * buttons, and waiting on the main looper. The checks go against the server classes' live JSON
 * records, counters and report lists. Pages are reached through PanelLauncher.postOpen with a
 * target module, and are found through page() and view(). List rows are rebuilt with cell() so
 * their fields can be read without scrolling. The other account is set up for every test. The
 * player's own account is set only after login(), which several tests need before they post,
 * reply, like or share.
 */
package com.elmetia.topic;

import static testing.Panel.list;
import static testing.Panel.page;
import static testing.Panel.rows;
import static testing.Panel.text;
import static testing.Panel.view;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elmetia.core.GameListAdapter;
import com.elmetia.core.NewMsgTags;
import com.elmetia.Await;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.login.LoginManager;
import com.elmetia.profile.UserProfilePage;
import com.elmetia.profile.UserTopicsPage;
import com.elmetia.res.R;
import com.elmetia.topic.page.PublishTopicPage;
import com.elmetia.topic.page.ReplyPostPage;
import com.elmetia.topic.page.ShareEntryPage;
import com.elmetia.topic.page.ShareHelper;
import com.elmetia.topic.page.TopicDetailPage;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.stub.StubSnsPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import stub.CommunityServer;
import stub.GameServer;
import stub.PanelServer;
import stub.TopicServer;

/** The community's topic pages, used as a player would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
	/**
	 * The game's activity; image picks are started from it and their results sent back into it.
	 */
	private Activity activity;
	/**
	 * A second player whose topics and replies the logged-in player can like and report.
	 */
	private CommunityServer.Account other;
	/**
	 * The logged-in player's server account, set only by login(); it stays null in tests that
	 * never log in.
	 */
	private CommunityServer.Account me;

	@Before
	public void setUp() throws Exception {
		Await.reset();
		StubSnsPlugin.POSTS.clear();
		StubSnsPlugin.userId = "sns-10001";
		set(NewMsgTags.class, "flags", 0);
		activity = Await.startGame();
		other = Await.account("1", "阿飞");
	}

	private void login() throws Exception {
		LoginManager.registerWithAccount("dagou", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		// Looked up by the current user id, so replies and topics can be posted as this player on
		// the server side.
		me = CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
	}

	/** Opens the community tab and taps the only topic. */
	private TopicDetailPage openTopic() throws Exception {
		// Module 1001 opens the topic list; tests that post more than one topic open it
		// themselves.
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1001));
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) >= 1);
		cell(IdRes.topicListView, 0).performClick();
		// The reply-list condition holds once rows returns any non-negative count. The detail page
		// is returned whether or not it has replies.
		until(() -> page() instanceof TopicDetailPage && rows(IdRes.replyListView) >= 0);
		return (TopicDetailPage) page();
	}

	@Test
	public void topicShowsItsRepliesTenAtATime() throws Exception {
		// The posted JSON is the object the server serves. Changes made to it later, such as
		// locked, show the next time the topic is opened.
		JSONObject topic = PanelServer.postTopic(other, "今天第一次通关", GameServer.image("cover.png", 64, 48, java.awt.Color.ORANGE));
		for (int i = 1; i <= 12; i++) {
			TopicServer.postReply(other, topic.getLong("topic_id"), "回复" + i, Map.of());
		}
		openTopic();
		// The first load stops at ten of the twelve replies, oldest first.
		until(() -> rows(IdRes.replyListView) == 10);
		assertEquals("今天第一次通关", text(page().getContentView(), R.id.kt_topic_content));
		assertEquals("阿飞", text(page().getContentView(), R.id.kt_topic_creator_name));
		assertEquals("回复1", text(cell(IdRes.replyListView, 0), R.id.reply_content));
		ListView list = list(IdRes.replyListView);
		// Selecting the last row scrolls to the bottom, which loads the remaining two.
		list.setSelection(list.getCount() - 1);
		until(() -> rows(IdRes.replyListView) == 12);
		assertEquals("回复12", text(cell(IdRes.replyListView, 11), R.id.reply_content));
		// A locked topic takes no replies: its add button is hidden and the lock shows.
		topic.put("locked", 1);
		openTopic();
		assertEquals(View.GONE, view(IdRes.addReplyButton).getVisibility());
		assertEquals(View.VISIBLE, view(IdRes.topicLockedFlag).getVisibility());
	}

	@Test
	public void replyWithAnImageShowsOnTheTopic() throws Exception {
		JSONObject topic = PanelServer.postTopic(other, "晒晒装备", null);
		openTopic();
		// Logged out, replying asks for a login first.
		view(IdRes.addReplyButton).performClick();
		// Logged out, the tap does not open the reply page.
		assertFalse(page() instanceof ReplyPostPage);
		login();
		openTopic();
		view(IdRes.addReplyButton).performClick();
		assertTrue(page() instanceof ReplyPostPage);

		// Sending empty text is refused.
		sendIcon().performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) view(IdRes.replyContentEdit)).setText("我的也不错");
		pickImage();
		until(() -> thumbnail() != null);
		// One image per reply: once a thumbnail shows, the add-image button is hidden.
		assertEquals(View.GONE, view(IdRes.addImageButton).getVisibility());

		sendIcon().performClick();
		until(() -> page() instanceof TopicDetailPage && rows(IdRes.replyListView) == 1);
		JSONObject reply = TopicServer.REPLIES.get(topic.getLong("topic_id")).get(0);
		assertEquals("我的也不错", reply.getString("content"));
		assertEquals(1, reply.getJSONArray("images").length());
		// The reply raises the server's reply_count on the topic and the player's own replyCount.
		assertEquals(1, topic.getInt("reply_count"));
		assertEquals(1, LoginManager.getCurrentUser().replyCount);
		assertEquals(View.VISIBLE, cell(IdRes.replyListView, 0).findViewById(R.id.reply_first_image).getVisibility());
	}

	@Test
	public void publishATopicFromTheTopicList() throws Exception {
		login();
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1001));
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 0);
		view(IdRes.topicNewButton).performClick();
		assertTrue(page() instanceof PublishTopicPage);
		((EditText) view(IdRes.topicContentEdit)).setText("   ");
		sendIcon().performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) view(IdRes.topicContentEdit)).setText("谁来组队");
		sendIcon().performClick();
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The new topic is the only row, and its content is the text just sent.
		assertEquals("谁来组队", text(cell(IdRes.topicListView, 0), R.id.topic_content));
		assertEquals(1, LoginManager.getCurrentUser().topicCount);
	}

	@Test
	public void likeReportAndDeleteRepliesAndTopics() throws Exception {
		login();
		JSONObject topic = PanelServer.postTopic(other, "新版本好玩吗", null);
		long id = topic.getLong("topic_id");
		// One reply from the other player at row 0 and one from the logged-in player at row 1.
		TopicServer.postReply(other, id, "好玩", Map.of());
		TopicServer.postReply(me, id, "一般", Map.of());
		openTopic();
		until(() -> rows(IdRes.replyListView) == 2);

		// Like someone's reply once; the second like is refused by the server.
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_edit_button).performClick();
		until(() -> "1 赞".equals(text(cell(IdRes.replyListView, 0), R.id.reply_like_count)));
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_edit_button).performClick();
		until(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// One's own reply can be neither liked nor reported.
		cell(IdRes.replyListView, 1).findViewById(R.id.reply_edit_button).performClick();
		assertEquals("不能赞自己的回复", ShadowToast.getTextOfLatestToast());
		// On one's own reply the reply_reply_button, which reports, is gone.
		assertEquals(View.GONE, cell(IdRes.replyListView, 1).findViewById(R.id.reply_reply_button).getVisibility());

		// Reporting goes through a confirm dialog, and the server records a reply report with type
		// "3".
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_reply_button).performClick();
		confirm();
		until(() -> TopicServer.REPORTS.size() == 1);
		assertEquals("3", TopicServer.REPORTS.get(0).getString("type"));

		// Deleting needs confirmation too. It removes the row and the server's copy, leaving the
		// other reply.
		cell(IdRes.replyListView, 1).findViewById(R.id.reply_delete_button).performClick();
		confirm();
		until(() -> rows(IdRes.replyListView) == 1);
		assertEquals(1, TopicServer.REPLIES.get(id).size());
		assertEquals("回复已删除", ShadowToast.getTextOfLatestToast());

		// The topic: like it, report it.
		View header = page().getContentView();
		// On the topic header, kt_topic_more likes the topic and kt_topic_follow reports it, with
		// type "1".
		header.findViewById(R.id.kt_topic_more).performClick();
		until(() -> "1 赞".equals(text(page().getContentView(), R.id.kt_topic_count)));
		assertEquals(1, topic.getInt("like_count"));
		header.findViewById(R.id.kt_topic_follow).performClick();
		confirm();
		until(() -> TopicServer.REPORTS.size() == 2);
		assertEquals("1", TopicServer.REPORTS.get(1).getString("type"));

		// One's own topic: no report button, but a delete one that closes the page.
		PanelServer.postTopic(me, "我的话题", null);
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1001));
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 2);
		// The topic just posted is expected at row 0, above the older one.
		cell(IdRes.topicListView, 0).performClick();
		assertEquals(View.GONE, page().getContentView().findViewById(R.id.kt_topic_follow).getVisibility());
		// Deleting one's own topic closes the detail page and goes back to the list, now one topic
		// shorter.
		page().getContentView().findViewById(R.id.kt_topic_delete).performClick();
		confirm();
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		assertEquals(1, PanelServer.TOPICS.size());
		assertEquals("话题已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarOpensTheProfileAndAnImageItsPreview() throws Exception {
		JSONObject topic = PanelServer.postTopic(other, "看图", null);
		// One image is attached under the images0 key; the reply row shows it as its first image.
		TopicServer.postReply(other, topic.getLong("topic_id"), "截图", Map.of("images0", jpeg()));
		openTopic();
		until(() -> rows(IdRes.replyListView) == 1);
		// The panel dialog, kept so the wait can spot the preview dialog that opens over it.
		Dialog panel = ShadowDialog.getLatestDialog();
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_first_image).performClick();
		until(() -> ShadowDialog.getLatestDialog() != panel);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Tapping the avatar opens the poster's profile page.
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_avatar).performClick();
		assertTrue(page() instanceof UserProfilePage);
	}

	@Test
	public void shareATopicToAnSnsRewardsTheFirstShare() throws Exception {
		login();
		PanelServer.postTopic(other, "通关啦", GameServer.image("win.png", 64, 48, java.awt.Color.GREEN));
		openTopic();
		// The first share to a network sets tag 1, and the network receives the topic text with
		// the cover image.
		shareToTheFirstNetwork();
		until(() -> NewMsgTags.hasNew(1));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("通关啦", StubSnsPlugin.POSTS.get(0).get("status"));
		assertTrue(((String) StubSnsPlugin.POSTS.get(0).get("image")).contains("win.png"));

		// The second share succeeds without a reward; a cancelled one says so.
		NewMsgTags.setNew(1, false);
		shareToTheFirstNetwork();
		// Waits for the second share request while the server still counts one reward; idle() then
		// lets a late tag change land.
		until(() -> TopicServer.REWARDED.size() == 1 && GameServer.REQUESTS.stream().filter(r -> r.contains("sns_share")).count() == 2);
		idle();
		assertFalse(NewMsgTags.hasNew(1));
		// With no user on the network, the share ends as cancelled.
		StubSnsPlugin.userId = null;
		shareToTheFirstNetwork();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameSharesAnImageIntoTheCommunity() throws Exception {
		login();
		// A share from the game opens the publish page with the image and text filled in, and uses
		// up the pending share.
		ShareHelper.sendImageShare(png("level.png").getPath(), "第十关");
		until(() -> page() instanceof PublishTopicPage && thumbnail() != null);
		assertEquals("第十关", ((EditText) view(IdRes.topicContentEdit)).getText().toString());
		assertFalse(ShareHelper.hasPendingImageShare());
		sendIcon().performClick();
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		assertEquals(1, PanelServer.TOPICS.get(0).getJSONArray("images").length());

		// A screenshot share fills the page the same way, with its own caption.
		ShareHelper.sendScreenshotShare("看我的分数");
		until(() -> page() instanceof PublishTopicPage && thumbnail() != null);
		assertEquals("看我的分数", ((EditText) view(IdRes.topicContentEdit)).getText().toString());
	}

	@Test
	public void myTopicsListTheTopicsITookPartIn() throws Exception {
		login();
		JSONObject mine = PanelServer.postTopic(me, "我发的", null);
		JSONObject replied = PanelServer.postTopic(other, "我回的", null);
		PanelServer.postTopic(other, "无关", null);
		TopicServer.postReply(me, replied.getLong("topic_id"), "同意", Map.of());
		// Module 1003 opens the player's profile, whose topic entry lists the topics the player
		// posted or replied to.
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1003));
		until(() -> page() instanceof UserProfilePage && view(IdRes.profileTopicEntry) != null);
		view(IdRes.profileTopicEntry).performClick();
		until(() -> page() instanceof UserTopicsPage && rows(IdRes.list_view) == 2);
		// Row 0 is the topic the player replied to, shown with the reply. Row 1 is the player's
		// own topic and opens its detail page.
		assertEquals("同意", text(cell(IdRes.list_view, 0), IdRes.replyContent));
		cell(IdRes.list_view, 1).performClick();
		until(() -> page() instanceof TopicDetailPage);
		assertEquals(mine.getString("content"), text(page().getContentView(), R.id.kt_topic_content));
	}

	private static Object thumbnail() {
		View image = view(IdRes.thumbnailImage);
		// Null while no thumbnail view exists or it has no drawable yet, so waits can poll it.
		return image == null ? null : ((ImageView) image).getDrawable();
	}

	/** The share icon (taps half a second apart count), then the popup's first network. */
	private static void shareToTheFirstNetwork() {
		// Moves the clock past the half-second gap, so a tap right after an earlier share is not
		// ignored.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		sendIcon().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
		assertFalse(popup.isShowing());
	}

	private void confirm() {
		// Taps the positive button of the latest dialog, which confirms reports and deletions.
		ShadowDialog.getLatestDialog().findViewById(IdRes.dialogPositiveButton).performClick();
	}

	private static View sendIcon() {
		return page().getRootView().findViewById(IdRes.nav_bar_right_stub);
	}

	private File png(String name) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// An 80 by 60 blank bitmap is written as a PNG into the cache, so it can be picked through
		// a file Uri.
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static byte[] jpeg() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// A small 8 by 8 JPEG at quality 60, used as a reply image.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 60, out);
		return out.toByteArray();
	}

	/** A fresh view of a list's cell. */
	private static View cell(int id, int position) {
		// A new view is built from the adapter's item for each call, so it shows the row's current
		// data without scrolling the list.
		return ((com.elmetia.core.BaseCell) GameListAdapter.from(list(id)).getItem(position)).getView(null, false);
	}

	@Test
	public void aReplyWithSixImagesShowsFiveInMyTopics() throws Exception {
		login();
		JSONObject topic = PanelServer.postTopic(other, "截图", null);
		Map<String, byte[]> six = new java.util.HashMap<>();
		for (int i = 0; i < 6; i++) {
			six.put("images" + i, jpeg());
		}
		// Six images sent under images0 to images5 in one reply.
		TopicServer.postReply(me, topic.getLong("topic_id"), "六张", six);
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1003));
		until(() -> page() instanceof UserProfilePage && view(IdRes.profileTopicEntry) != null);
		view(IdRes.profileTopicEntry).performClick();
		until(() -> page() instanceof UserTopicsPage && rows(IdRes.list_view) == 1);
		ViewGroup images = (ViewGroup) cell(IdRes.list_view, 0).findViewById(IdRes.imageContainer);
		// The fifth image slot is visible in the row of the player's topics.
		assertEquals(View.VISIBLE, images.getChildAt(4).getVisibility());
	}

	@Test
	public void aPickedImageGoesWithAPostSentAtOnceAndNotOnceDeleted() throws Exception {
		login();
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1001));
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 0);
		view(IdRes.topicNewButton).performClick();
		((EditText) view(IdRes.topicContentEdit)).setText("新装备");
		pickImage();
		// Sent right after the pick, the image goes along.
		sendIcon().performClick();
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		assertEquals(1, PanelServer.TOPICS.get(0).getJSONArray("images").length());

		// A reply's image deleted at once is not sent, and another can be picked.
		cell(IdRes.topicListView, 0).performClick();
		until(() -> page() instanceof TopicDetailPage && rows(IdRes.replyListView) >= 0);
		view(IdRes.addReplyButton).performClick();
		((EditText) view(IdRes.replyContentEdit)).setText("不错");
		pickImage();
		// The image is deleted right after the pick. The loop then drains queued main-thread work
		// so nothing left from the pick brings it back.
		view(IdRes.deleteImageButton).performClick();
		for (int i = 0; i < 5; i++) {
			idle();
		}
		view(IdRes.addImageButton).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		// Another pick can start after the delete, though no image is picked and none is sent.
		assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
		sendIcon().performClick();
		until(() -> page() instanceof TopicDetailPage && rows(IdRes.replyListView) == 1);
		assertEquals(0, TopicServer.REPLIES.get(PanelServer.TOPICS.get(0).getLong("topic_id")).get(0).getJSONArray("images").length());
	}

	/** The add-image button of the page shown, then a picture picked in the gallery. */
	private void pickImage() throws Exception {
		view(IdRes.addImageButton).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("gear.png"))));
	}

	@Test
	public void leavingTheTopicWhileAReplyIsDeletedIsSafe() throws Exception {
		login();
		long id = PanelServer.postTopic(other, "新版本好玩吗", null).getLong("topic_id");
		TopicServer.postReply(me, id, "一般", Map.of());
		openTopic();
		until(() -> rows(IdRes.replyListView) == 1);
		cell(IdRes.replyListView, 0).findViewById(R.id.reply_delete_button).performClick();
		confirm();
		// Leaves the page while the delete is still running. The waits and idles after it let the
		// delete finish on a page that is gone, and the panel ends on the topic list.
		page().handleBack(activity);
		until(() -> TopicServer.REPLIES.get(id).isEmpty());
		for (int i = 0; i < 10; i++) {
			idle();
		}
		assertTrue(page() instanceof ShareEntryPage);
	}
}
