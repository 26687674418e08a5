/*
 * Tests the panel shell: its tabs, back handling, paged lists, cell actions and nav bar. Each test
 * resets the stubs and starts the game; loginWithFriend then signs up two players and befriends
 * them, so the friends and topic tabs have content to show. Pages are opened through
 * PanelLauncher, and the testing.Panel helpers read the page on top of the panel's stack. Most
 * checks wait with until() for the stub servers' replies to fill the lists.
 */
package com.elmetia.core;

import static testing.Panel.list;
import static testing.Panel.page;
import static testing.Panel.rows;
import static testing.Panel.text;
import static testing.Panel.view;
import static testing.Wait.idle;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.elmetia.Await;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.friend.page.FriendsPage;
import com.elmetia.home.page.HomePage;
import com.elmetia.login.LoginManager;
import com.elmetia.m.action.MsgBoxController;
import com.elmetia.profile.UserProfilePage;
import com.elmetia.topic.page.ShareEntryPage;
import com.elmetia.widget.ControllerManager;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

import testing.Statics;

import stub.CommunityServer;
import stub.GameServer;
import stub.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	/**
	 * The logged-in player, set by loginWithFriend.
	 */
	private CommunityServer.Account me;
	/**
	 * The other player, registered first and befriended to me.
	 */
	private CommunityServer.Account friend;

	@Before
	public void setUp() throws Exception {
		Await.reset();
		Await.startGame();
	}

	/** Two players who are friends, the first one logged in. */
	private void loginWithFriend() throws Exception {
		// The friend registers first; the second registration replaces that login with the
		// player's own.
		LoginManager.registerWithAccount("xiaobai", "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn());
		friend = CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
		LoginManager.registerWithAccount("dagou", "secret1", (ok, u, e) -> { });
		// Waits until the login has moved to the second account, not the first one still logged
		// in.
		until(() -> LoginManager.isLoggedIn() && !LoginManager.getCurrentUserId().equals(friend.id));
		me = CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
		PanelServer.befriend(me, friend);
	}

	@Test
	public void openShowsEachTabWithItsList() throws Exception {
		loginWithFriend();
		PanelServer.postTopic(friend, "今天第一次通关", GameServer.image("cover.png", 64, 64, Color.ORANGE));
		PanelServer.postMessage("notification", "版本更新", "新关卡上线了");

		// Opened without a target, the panel starts on the home tab.
		PanelLauncher.open();
		until(() -> page() instanceof HomePage && rows(IdRes.homeHotTopics) == 1);
		View root = PanelLauncher.getTabHost().getRootView().getRootView();
		// The tab buttons have ids 1000 to 1003, the same numbers used as target modules.
		for (int tab = 1000; tab <= 1003; tab++) {
			assertTrue(root.findViewById(tab).isShown());
		}

		root.findViewById(1001).performClick();
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		assertEquals("今天第一次通关", text(list(IdRes.topicListView).getAdapter().getView(0, null, null), com.elmetia.res.R.id.topic_content));

		root.findViewById(1002).performClick();
		until(() -> page() instanceof FriendsPage && rows(IdRes.friendsListView) == 1);
		assertEquals("xiaobai", text(list(IdRes.friendsListView).getAdapter().getView(0, null, null), IdRes.profile_nickname));

		// Without the home tab the message box takes its place.
		CoreConfig.homeTabEnabled = false;
		// Module 1004 opens the message box as the only page on the stack.
		PanelLauncher.postOpen(new android.content.Intent().putExtra("target-module", 1004));
		until(() -> page() instanceof MsgBoxController && rows(IdRes.msgListView) == 1);
		assertEquals(1, PanelLauncher.getTabHost().getStackSize());
		assertTrue(PanelLauncher.isActionHandled("action-open-msgbox"));
	}

	@Test
	public void backPopsThePageStackThenClosesOnTheSecondPress() throws Exception {
		loginWithFriend();
		PanelLauncher.postOpen(new android.content.Intent().putExtra("target-module", 1002));
		until(() -> page() instanceof FriendsPage && rows(IdRes.friendsListView) == 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ControllerManager pages = PanelLauncher.getTabHost();

		// A friend row pushes that friend's profile, making two pages.
		list(IdRes.friendsListView).getAdapter().getView(0, null, null).performClick();
		assertTrue(page() instanceof UserProfilePage);
		assertEquals(2, pages.getStackSize());

		dialog.onBackPressed();
		assertTrue(page() instanceof FriendsPage);
		// On the last page back does not close at once: the first press only warns with a toast.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals("再按一次返回键关闭", ShadowToast.getTextOfLatestToast());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		// Closing the panel drops its tab host.
		assertEquals(null, PanelLauncher.getTabHost());

		PanelLauncher.open();
		until(() -> page() instanceof HomePage);
		Dialog second = ShadowDialog.getLatestDialog();
		// Reopening builds a new dialog rather than showing the old one.
		assertNotSame(dialog, second);
		second.findViewById(IdRes.closeButton).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void topicListLoadsItsNextPageAtTheEnd() throws Exception {
		loginWithFriend();
		for (int i = 1; i <= 25; i++) {
			PanelServer.postTopic(friend, "话题" + i, null);
		}
		PanelLauncher.postOpen(new android.content.Intent().putExtra("target-module", 1001));
		// The first page holds 10 of the 25 topics.
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 10);
		ListView list = list(IdRes.topicListView);
		// Each scroll to the last row loads one more page: 10 to 20, then 20 to 25.
		for (int expected : new int[] {20, 25}) {
			list.setSelection(list.getCount() - 1);
			// The list may already have asked for the following page on its own.
			until(() -> rows(IdRes.topicListView) >= expected);
		}
		list.setSelection(list.getCount() - 1);
		// After the last page another scroll adds nothing; idle lets any request finish before
		// counting.
		idle();
		assertEquals(25, rows(IdRes.topicListView));
		// Row 24 is the first topic posted, so the list runs newest first.
		assertEquals("话题1", text(list.getAdapter().getView(24, null, null), com.elmetia.res.R.id.topic_content));
	}

	@Test
	public void cellActionsReachTheirHost() throws Exception {
		// No login is needed: the topic's author is seeded directly.
		PanelServer.postTopic(Await.account("1", "阿飞"), "看我的截图", GameServer.image("shot.png", 320, 200, Color.BLUE));
		PanelLauncher.postOpen(new android.content.Intent().putExtra("target-module", 1001));
		until(() -> page() instanceof ShareEntryPage && rows(IdRes.topicListView) == 1);
		Dialog panel = ShadowDialog.getLatestDialog();

		// The topic's image opens the preview; a tap on it closes it again.
		list(IdRes.topicListView).getAdapter().getView(0, null, null).findViewById(com.elmetia.res.R.id.topic_first_image).performClick();
		// Waits for a dialog other than the panel: the preview.
		until(() -> ShadowDialog.getLatestDialog() != panel);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview.isShowing());
		preview.findViewById(IdRes.previewImage).performClick();
		assertFalse(preview.isShowing());
		assertTrue(panel.isShowing());
	}

	/** The avatar preview shows on the panel's activity, also while the SDK holds only the application. */
	@Test
	public void avatarPreviewShowsOnThePanelsActivity() throws Exception {
		loginWithFriend();
		friend.headUrl = GameServer.image("head.png", 16, 16, Color.BLUE);
		PanelLauncher.postOpen(new android.content.Intent().putExtra("target-module", 1002));
		until(() -> page() instanceof FriendsPage && rows(IdRes.friendsListView) == 1);
		Dialog panel = ShadowDialog.getLatestDialog();
		list(IdRes.friendsListView).getAdapter().getView(0, null, null).performClick();
		// The avatar takes clicks only once the friend's profile has loaded.
		until(() -> view(IdRes.profileAvatar).hasOnClickListeners());

		// Clears the SDK's activity, so the preview must find the panel's activity by itself.
		Statics.set(AppContext.class, "activity", null);
		view(IdRes.profileAvatar).performClick();
		until(() -> ShadowDialog.getLatestDialog() != panel);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A nav bar asked for back, close and a button has no side left for the button. */
	@Test
	public void navBarWithBackCloseAndAButton() throws Exception {
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.showBack = options.showClose = true;
		options.text = "编辑";
		// Built on the application context, with a new friends page as the bar's owner.
		View bar = PageViewFactory.createNavBar(AppContext.getContext(), new FriendsPage(AppContext.getContext(), null), options);
		// Both sides are clickable, leaving neither free for the button.
		assertTrue(bar.findViewById(IdRes.nav_bar_left_stub).isClickable());
		assertTrue(bar.findViewById(IdRes.nav_bar_right_stub).isClickable());
	}
}
