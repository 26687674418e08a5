/*
 * Drives the community panel's friend features end to end through its UI under Robolectric.
 * Accounts, requests, locations and posts live in the stub servers' static collections. Each test
 * seeds those collections, registers or logs in through LoginManager, and opens the panel on the
 * friends tab or one of its entries. It then clicks through pages and checks both the rendered
 * rows and server-side state such as FriendServer.REQUESTS. Helpers poll state instead of using
 * callbacks, so most steps are followed by an until(...) that holds the test until the page or
 * list reaches the expected state. setUp must run first so that accounts, badges and
 * social-network friends from earlier tests do not carry over.
 */
package com.elmetia.friend;

import static testing.Panel.list;
import static testing.Panel.page;
import static testing.Panel.rows;
import static testing.Panel.text;
import static testing.Panel.view;
import static testing.Statics.set;
import static testing.Wait.until;
import static testing.Wait.idle;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.elmetia.Await;
import com.elmetia.core.AppContext;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.friend.page.AddFriendsPage;
import com.elmetia.friend.page.FriendRequestsPage;
import com.elmetia.friend.page.FriendsPage;
import com.elmetia.friend.nearby.NearbyFriendController;
import com.elmetia.login.LoginManager;
import com.elmetia.profile.LikeListPage;
import com.elmetia.profile.ProfileListPage;
import com.elmetia.profile.UserProfilePage;
import com.elmetia.topic.page.TopicDetailPage;
import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.stub.StubSnsPlugin;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ConcurrentHashMap;

import stub.CommunityServer;
import stub.FriendServer;
import stub.PanelServer;
import stub.TopicServer;

/** Friends in the community panel, used by two or more players against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * The activity started in setUp; handleBack and Await.restart take it as the host of the
	 * panel.
	 */
	private Activity game;

	@Before
	public void setUp() throws Exception {
		// General state is reset first, then the static badge flags and the stub plugin's friend
		// list are cleared, so the tab badge and social-network rows start empty; the game starts
		// only after all of that.
		Await.reset();
		set(NewMsgTags.class, "flags", 0);
		StubSnsPlugin.FRIENDS.clear();
		game = Await.startGame();
	}

	/** A new account, logged in. */
	private CommunityServer.Account register(String name) throws Exception {
		// The callback is ignored and the wait polls LoginManager instead. Because the wait
		// requires the new name to be the current user, registering a second account leaves that
		// second account logged in, which is why tests call loginAs afterwards to switch back.
		LoginManager.registerWithAccount(name, "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn() && name.equals(LoginManager.getCurrentUser().username));
		// The record is looked up by the logged-in user's id, so it is the server's entry for the
		// account just created.
		return CommunityServer.ACCOUNTS.get(LoginManager.getCurrentUserId());
	}

	/**
	 * Same polled wait as register, for an account that already exists with the shared password.
	 */
	private void loginAs(String name) throws Exception {
		LoginManager.loginWithAccount(name, "secret1", (ok, u, e) -> { });
		until(() -> LoginManager.isLoggedIn() && name.equals(LoginManager.getCurrentUser().username));
	}

	/** Opens the panel on the friends tab, its list loaded. */
	private void openFriends() throws Exception {
		// Module 1002 selects the friends tab; rows(...) >= 0 only holds once the list exists,
		// since rows reports -1 when no list is shown, as nearbyTimesOutWithoutAFix checks.
		PanelLauncher.postOpen(new Intent().putExtra("target-module", 1002));
		until(() -> page() instanceof FriendsPage && rows(IdRes.friendsListView) >= 0);
	}

	/**
	 * Asks the adapter for a fresh row view on each call, so a check made inside until sees the
	 * adapter's current data rather than a view built earlier.
	 */
	private View row(int listId, int i) {
		return list(listId).getAdapter().getView(i, null, null);
	}

	private View tabBadge() {
		// The tab is found by the same id 1002 that selects the friends module, and the badge is
		// looked up inside that tab.
		return PanelLauncher.getTabHost().getRootView().getRootView().findViewById(1002).findViewById(IdRes.navBadge);
	}

	/** Opens the panel's add-friends page and one of its entries. */
	private void addFriendsBy(int entryId) throws Exception {
		// Opens the friends page itself, so callers need not open the panel first.
		openFriends();
		view(IdRes.addFriendsEntry).performClick();
		view(entryId).performClick();
	}

	/** Taps a button of the dialog shown last. */
	private void answer(int buttonId) {
		// Only the most recently created dialog is searched, so this must follow the click that
		// opened the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}

	/** From the friends page: the add-friends page's search for this keyword, its answer shown. */
	private void search(String keyword) throws Exception {
		view(IdRes.addFriendsEntry).performClick();
		assertTrue(page() instanceof AddFriendsPage);
		((EditText) view(IdRes.friendSearchText)).setText(keyword);
		view(IdRes.friendSearchButton).performClick();
		// The wait accepts any row count, including zero, so callers assert the count themselves.
		until(() -> rows(IdRes.user_list_view) >= 0);
	}

	@Test
	public void aRequestSentFromAProfileIsAcceptedOnTheRequestsPage() throws Exception {
		// Registering dagou second leaves dagou logged in, so the test switches back to xiaobai to
		// send the request.
		register("xiaobai");
		register("dagou");
		loginAs("xiaobai");
		openFriends();
		search("dagou");
		assertEquals(1, rows(IdRes.user_list_view));
		row(IdRes.user_list_view, 0).performClick();
		// The friend button is read only once it is visible, because the profile shows it after
		// the friendship state has loaded.
		until(() -> page() instanceof UserProfilePage && view(IdRes.profileFriendAction).getVisibility() == View.VISIBLE);
		assertEquals("加好友", text(page().getContentView(), IdRes.profileFriendAction));
		view(IdRes.profileFriendAction).performClick();
		until(() -> "已发送".equals(text(page().getContentView(), IdRes.profileFriendAction)));
		// Closing here lets the next openFriends open the panel anew under the other login.
		PanelLauncher.close();

		loginAs("dagou");
		openFriends();
		// The incoming request lights the friends-tab badge; opening the requests page clears it,
		// as asserted below.
		until(() -> tabBadge().getVisibility() == View.VISIBLE);
		view(IdRes.friendRequestsEntry).performClick();
		until(() -> page() instanceof FriendRequestsPage && rows(IdRes.user_list_view) == 1);
		assertEquals(View.GONE, tabBadge().getVisibility());
		row(IdRes.user_list_view, 0).performClick();
		// Accepting through the dialog's positive button removes the row and marks the only stored
		// request accepted.
		answer(IdRes.dialogPositiveButton);
		until(() -> rows(IdRes.user_list_view) == 0);
		assertEquals("你们已经是好友了", ShadowToast.getTextOfLatestToast());
		assertEquals(FriendServer.ACCEPTED, FriendServer.REQUESTS.get(0).state);

		// Back on the friends page the new friend is listed; the friend's profile counts one friend.
		page().handleBack(game);
		until(() -> rows(IdRes.friendsListView) == 1);
		assertEquals("xiaobai", text(row(IdRes.friendsListView, 0), IdRes.profile_nickname));
		row(IdRes.friendsListView, 0).performClick();
		// Waiting for the delete label confirms the profile knows the two are friends before the
		// friend count is read.
		until(() -> page() instanceof UserProfilePage && "删除好友".equals(text(page().getContentView(), IdRes.profileFriendAction)));
		assertEquals("(1)", text(page().getContentView(), IdRes.profileFriendCount));
		PanelLauncher.close();

		loginAs("xiaobai");
		openFriends();
		until(() -> rows(IdRes.friendsListView) == 1);
		assertEquals("dagou", text(row(IdRes.friendsListView, 0), IdRes.profile_nickname));
		// The stored login keeps the friend count the login brought.
		Await.restart(game);
		assertEquals(1, LoginManager.getCurrentUser().friendCount);
	}

	@Test
	public void requestsStayPendingUntilDeniedOneByOneOrAll() throws Exception {
		CommunityServer.Account me = register("dagou");
		// Each new account is the logged-in one when addFriend runs, so each sends a request to
		// dagou, and REQUESTS fills in the order c1, c2, c3.
		for (String name : new String[] { "c1", "c2", "c3" }) {
			register(name);
			FriendApi.addFriend(me.id, (r, ok, result, error) -> { });
		}
		until(() -> FriendServer.REQUESTS.size() == 3);
		loginAs("dagou");
		openFriends();
		view(IdRes.friendRequestsEntry).performClick();
		until(() -> rows(IdRes.user_list_view) == 3);
		// Before any answer, all three requests are pending.
		for (FriendServer.Request r : FriendServer.REQUESTS) {
			assertEquals(FriendServer.PENDING, r.state);
		}
		// The newest comes first; denied, it leaves the list.
		assertEquals("c3", text(row(IdRes.user_list_view, 0), IdRes.profile_nickname));
		row(IdRes.user_list_view, 0).performClick();
		answer(IdRes.dialogNegativeButton);
		until(() -> rows(IdRes.user_list_view) == 2);
		// Index 2 is c3's request because REQUESTS keeps send order while the page lists the
		// newest first; c1's request at index 0 is untouched.
		assertEquals(FriendServer.DENIED, FriendServer.REQUESTS.get(2).state);
		assertEquals(FriendServer.PENDING, FriendServer.REQUESTS.get(0).state);

		// The navigation bar's right button denies every remaining request once its dialog is
		// confirmed.
		page().getRootView().findViewById(IdRes.nav_bar_right_stub).performClick();
		answer(IdRes.dialogPositiveButton);
		until(() -> rows(IdRes.user_list_view) == 0);
		assertEquals(View.VISIBLE, view(IdRes.empty_view).getVisibility());
		assertEquals("没有新的好友请求", text(page().getContentView(), IdRes.empty_view));
		for (FriendServer.Request r : FriendServer.REQUESTS) {
			assertEquals(FriendServer.DENIED, r.state);
		}
		page().handleBack(game);
		// No request was accepted, so the friends list is empty.
		until(() -> rows(IdRes.friendsListView) == 0);
	}

	private LocationManager location() {
		return (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** From the friends page to the nearby page; its location prompt shows. */
	private void openNearby() throws Exception {
		// The nearby entry asks before using the location; that prompt is the latest dialog, so
		// the next answer call acts on it.
		addFriendsBy(IdRes.nearbyEntry);
		assertTrue(page() instanceof NearbyFriendController);
		assertEquals("允许使用你的位置来查找附近的玩家吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IdRes.dialogMessage));
	}

	@Test
	public void nearbyListsThePlayersNearestFirstAndSendsToThePickedOne() throws Exception {
		CommunityServer.Account far = Await.account("1", "远方");
		CommunityServer.Account near = Await.account("2", "邻居");
		// locate takes longitude then latitude: far sits 0.1° east of the player's later position
		// and near 0.001° east, both on the same latitude.
		FriendServer.locate(far, 116.5, 39.9);
		FriendServer.locate(near, 116.401, 39.9);
		CommunityServer.Account me = register("dagou");
		openNearby();
		answer(IdRes.dialogPositiveButton);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		// The simulated GPS reading at 116.4, 39.9 starts the search, which also uploads the
		// player's own position to LOCATIONS.
		shadowOf(location()).simulateLocation(fix);
		until(() -> rows(IdRes.userList) == 2);
		assertEquals("邻居", text(row(IdRes.userList, 0), IdRes.user_name));
		// At latitude 39.9 a degree of longitude is about 111,320 m × cos 39.9° ≈ 85,400 m. So
		// 0.001° gives about 85 m and 0.1° about 8.5 km, listed nearest first.
		assertEquals("85米", text(row(IdRes.userList, 0), IdRes.user_distance));
		assertEquals("8.5公里", text(row(IdRes.userList, 1), IdRes.user_distance));
		assertArrayEquals(new double[] { 116.4, 39.9 }, FriendServer.LOCATIONS.get(me.id), 1e-9);

		// The send button stays disabled until a row is picked.
		assertFalse(view(IdRes.actionButton).isEnabled());
		row(IdRes.userList, 0).performClick();
		assertTrue(view(IdRes.actionButton).isEnabled());
		view(IdRes.actionButton).performClick();
		until(() -> FriendServer.REQUESTS.size() == 1);
		// The one request goes to the picked neighbour, after which that row's status label
		// changes.
		assertEquals(near.id, FriendServer.REQUESTS.get(0).to);
		until(() -> "已完成".equals(text(row(IdRes.userList, 0), IdRes.user_status)));
	}

	@Test
	public void nearbyRefusedOrWithoutLocationLeavesThePage() throws Exception {
		register("dagou");
		openNearby();
		// Declining the location prompt leaves the nearby page at once, back on the add-friends
		// page.
		answer(IdRes.dialogNegativeButton);
		assertTrue(page() instanceof AddFriendsPage);

		// With both the GPS and network providers off, accepting the prompt leads to a second
		// dialog offering the system settings; declining that also returns to the add-friends
		// page.
		shadowOf(location()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		view(IdRes.nearbyEntry).performClick();
		answer(IdRes.dialogPositiveButton);
		assertEquals("定位服务未开启，去设置打开吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IdRes.dialogMessage));
		answer(IdRes.dialogNegativeButton);
		assertTrue(page() instanceof AddFriendsPage);
	}

	@Test
	public void nearbyTimesOutWithoutAFix() throws Exception {
		Await.account("2", "邻居");
		// A located neighbour exists so that a search, had it run, would have a row to list.
		FriendServer.locate(CommunityServer.ACCOUNTS.get("2"), 116.401, 39.9);
		register("dagou");
		openNearby();
		answer(IdRes.dialogPositiveButton);
		// Advancing the main looper by 20 seconds with no location passes the page's timeout and
		// shows its toast.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("定位超时", ShadowToast.getTextOfLatestToast());
		// A fix after the timeout starts no search.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		shadowOf(location()).simulateLocation(fix);
		idle();
		// A value of -1 means no list is shown, and LOCATIONS still holds only the neighbour, so
		// the player's position was never uploaded.
		assertEquals(-1, rows(IdRes.userList));
		assertTrue(FriendServer.LOCATIONS.size() == 1);
	}

	/** Two contacts in the phone's address book. */
	public static class AddressBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection while each row has two values, so the query
			// is expected to ask for two columns: name, then number.
			MatrixCursor contacts = new MatrixCursor(projection);
			// This number contains spaces while the matching account's phone has none; the
			// address-book test shows the match is still found.
			contacts.addRow(new Object[] { "老王", "138 0000 0001" });
			contacts.addRow(new Object[] { "小李", "13900000002" });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			// Only query is used; the other operations do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theAddressBookFindsTheContactsWithAccounts() throws Exception {
		CommunityServer.Account wang = Await.account("1", "老王");
		wang.phoneRegion = "86";
		wang.phone = "13800000001";
		// Registers AddressBook under the contacts authority, so the app's contacts queries reach
		// it.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		register("dagou");
		addFriendsBy(IdRes.contactsEntry);
		// Accepts the dialog the contacts entry shows before reading the address book.
		answer(IdRes.dialogPositiveButton);
		until(() -> rows(IdRes.user_list_view) == 2);
		// The contact with an account is offered as an add, the other as an invite.
		assertEquals("添加", text(row(IdRes.user_list_view, 0), IdRes.apply_status));
		assertEquals("邀请", text(row(IdRes.user_list_view, 1), IdRes.apply_status));

		row(IdRes.user_list_view, 0).findViewById(IdRes.apply_button).performClick();
		until(() -> "已完成".equals(text(row(IdRes.user_list_view, 0), IdRes.apply_status)));
		assertEquals(wang.id, FriendServer.REQUESTS.get(0).to);
		// Inviting a contact without an account starts an SMS intent to that number instead of
		// sending a friend request.
		row(IdRes.user_list_view, 1).findViewById(IdRes.apply_button).performClick();
		Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals("smsto:13900000002", sms.getDataString());
	}

	@Test
	public void theSocialNetworksFriendsWithAccountsCanBeAdded() throws Exception {
		CommunityServer.Account pal = Await.account("1", "小白");
		// Links pal to social-network id sns-2 under the stubsns key. The plugin's friend list
		// holds that id and an unregistered one.
		pal.sns.put("stubsns", "sns-2");
		StubSnsPlugin.FRIENDS.add(new KTSNSUser("sns-2", "微博小白"));
		StubSnsPlugin.FRIENDS.add(new KTSNSUser("sns-3", "没注册的"));
		register("dagou");
		addFriendsBy(IdRes.snsFriendsEntry);
		// Only the social-network friend with an account is listed, so one row.
		until(() -> rows(IdRes.user_list_view) == 1);
		assertEquals("小白", text(row(IdRes.user_list_view, 0), IdRes.sns_user_name));
		// The row shows both the account's name and the social-network nickname.
		assertEquals("微博小白", text(row(IdRes.user_list_view, 0), IdRes.sns_user_nickname));
		row(IdRes.user_list_view, 0).findViewById(IdRes.sns_user_button).performClick();
		until(() -> "已完成".equals(text(row(IdRes.user_list_view, 0), IdRes.sns_user_button)));
		assertEquals(pal.id, FriendServer.REQUESTS.get(0).to);
	}

	@Test
	public void searchFindsAUserByNameOrId() throws Exception {
		register("xiaobai");
		// Registering the three accounts in turn leaves dagou logged in as the searcher.
		CommunityServer.Account other = register("xiaohei");
		register("dagou");
		openFriends();
		search("xiaobai");
		assertEquals(1, rows(IdRes.user_list_view));
		assertEquals("xiaobai", text(row(IdRes.user_list_view, 0), IdRes.profile_nickname));
		((EditText) view(IdRes.friendSearchText)).setText(other.id);
		view(IdRes.friendSearchButton).performClick();
		until(() -> "xiaohei".equals(text(row(IdRes.user_list_view, 0), IdRes.profile_nickname)));
		assertEquals(1, rows(IdRes.user_list_view));
	}

	@Test
	public void aSearchThatMatchesNobodyShowsTheEmptyView() throws Exception {
		register("dagou");
		openFriends();
		search("nobody");
		// Zero rows, with the list's empty view shown in their place.
		assertEquals(0, rows(IdRes.user_list_view));
		assertEquals(View.VISIBLE, view(IdRes.empty_view).getVisibility());
	}

	@Test
	public void recommendedPlayersComeByMutualFriendsAndTheCheckedOnesAreAsked() throws Exception {
		CommunityServer.Account stranger = Await.account("1", "路人");
		CommunityServer.Account friend = Await.account("2", "老友");
		CommunityServer.Account theirs = Await.account("3", "朋友的朋友");
		CommunityServer.Account me = register("dagou");
		// dagou and the old friend are friends, and the old friend is friends with theirs; the
		// stranger has no link to anyone.
		PanelServer.befriend(me, friend);
		PanelServer.befriend(friend, theirs);
		addFriendsBy(IdRes.recommendEntry);
		// Two rows: the existing friend is not recommended, and the friend of a friend comes
		// before the stranger.
		until(() -> rows(IdRes.user_list_view) == 2);
		assertEquals("朋友的朋友", text(row(IdRes.user_list_view, 0), IdRes.user_name));
		assertEquals("路人", text(row(IdRes.user_list_view, 1), IdRes.user_name));
		// Clicking rows checks them; the action button then sends one request per checked row, in
		// row order.
		row(IdRes.user_list_view, 0).performClick();
		row(IdRes.user_list_view, 1).performClick();
		view(IdRes.actionButton).performClick();
		until(() -> FriendServer.REQUESTS.size() == 2);
		assertEquals(theirs.id, FriendServer.REQUESTS.get(0).to);
		assertEquals(stranger.id, FriendServer.REQUESTS.get(1).to);
		until(() -> "已完成".equals(text(row(IdRes.user_list_view, 1), IdRes.user_status)));
	}

	@Test
	public void livelyPlayersAreTheLatestToPost() throws Exception {
		// create_time is overwritten on the stored topic, so the ordering rests on these values:
		// 2000 is later, so its author is listed first.
		PanelServer.postTopic(Await.account("1", "早起的"), "早", null).put("create_time", 1000);
		PanelServer.postTopic(Await.account("2", "刚来的"), "晚", null).put("create_time", 2000);
		register("dagou");
		addFriendsBy(IdRes.livelyEntry);
		until(() -> rows(IdRes.user_list_view) == 2);
		assertEquals("刚来的", text(row(IdRes.user_list_view, 0), IdRes.user_name));
		assertEquals("早起的", text(row(IdRes.user_list_view, 1), IdRes.user_name));
	}

	@Test
	public void theFeedShowsTheFriendsTopicsAndReplies() throws Exception {
		CommunityServer.Account friend = Await.account("1", "老友");
		CommunityServer.Account stranger = Await.account("2", "路人");
		CommunityServer.Account me = register("dagou");
		PanelServer.befriend(me, friend);
		// The stranger's topic at 1000 is left out because the stranger is not a friend, but the
		// friend's reply to it at 3000 is shown.
		JSONObject theirs = PanelServer.postTopic(stranger, "路人的话题", null).put("create_time", 1000);
		PanelServer.postTopic(friend, "老友的新话题", null).put("create_time", 2000);
		TopicServer.postReply(friend, theirs.getLong("topic_id"), "老友的回复", java.util.Map.of()).put("create_time", 3000);
		addFriendsBy(IdRes.friendFeedEntry);
		// Two rows, newest first: the reply, then the friend's topic.
		until(() -> rows(IdRes.user_list_view) == 2);
		assertEquals("老友的回复", text(row(IdRes.user_list_view, 0), IdRes.detail_content));
		assertEquals("老友的新话题", text(row(IdRes.user_list_view, 1), IdRes.detail_content));
		assertEquals("老友", text(row(IdRes.user_list_view, 1), IdRes.detail_nickname));
		// Clicking the item at position 1 opens the friend's topic.
		list(IdRes.user_list_view).performItemClick(row(IdRes.user_list_view, 1), 1, 1);
		assertTrue(page() instanceof TopicDetailPage);
	}

	@Test
	public void anotherUsersProfileShowsTheirCountsGamesAndLists() throws Exception {
		CommunityServer.Account pal = Await.account("1", "阿飞");
		CommunityServer.Account other = register("xiaobai");
		// xiaobai ends with two friends, pal here and dagou below, so the profile shows (2).
		PanelServer.befriend(other, pal);
		JSONObject topic = PanelServer.postTopic(other, "我的话题", null);
		// Likes are stored under "topic:" plus the topic id as a set of liker ids; pal's like
		// gives the like count of 1 and the like list's single row.
		TopicServer.LIKES.computeIfAbsent("topic:" + topic.getLong("topic_id"), k -> ConcurrentHashMap.newKeySet()).add(pal.id);
		CommunityServer.Account me = register("dagou");
		PanelServer.befriend(me, other);
		openFriends();
		row(IdRes.friendsListView, 0).performClick();
		until(() -> page() instanceof UserProfilePage && rows(IdRes.profileGameList) == 1);
		View profile = page().getContentView();
		assertEquals("(1)", text(profile, IdRes.profileTopicCount));
		assertEquals("(1)", text(profile, IdRes.profileLikeCount));
		assertEquals("(2)", text(profile, IdRes.profileFriendCount));

		view(IdRes.profileFriendsEntry).performClick();
		until(() -> page() instanceof ProfileListPage && rows(IdRes.user_list_view) == 2);
		page().handleBack(game);
		view(IdRes.profileLikeEntry).performClick();
		until(() -> page() instanceof LikeListPage && rows(IdRes.user_list_view) == 1);
		assertEquals("阿飞", text(row(IdRes.user_list_view, 0), IdRes.profile_nickname));
	}

	@Test
	public void aFailedFriendshipLookupShowsItsError() throws Exception {
		register("xiaobai");
		CommunityServer.Account me = register("dagou");
		openFriends();
		search("xiaobai");
		// The server no longer knows the logged-in account.
		CommunityServer.ACCOUNTS.remove(me.id);
		// Opening the result now makes the profile's friendship lookup fail; its error arrives as
		// a toast and the friend button stays hidden.
		row(IdRes.user_list_view, 0).performClick();
		until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, view(IdRes.profileFriendAction).getVisibility());
	}

	@Test
	public void aFriendsRowShowsTheirHeadInItsAvatar() throws Exception {
		PanelServer.befriend(register("dagou"), Await.account("1", "阿飞"));
		openFriends();
		until(() -> rows(IdRes.friendsListView) == 1);
		android.widget.ImageView avatar = (android.widget.ImageView) row(IdRes.friendsListView, 0).findViewById(IdRes.profile_avatar);
		// The avatar is checked by the drawable resource it was created from; the friend account
		// has no avatar set, so it is the default avatar.
		assertEquals(com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void leavingNearbyBeforeAFixStopsListeningForIt() throws Exception {
		register("dagou");
		openNearby();
		answer(IdRes.dialogPositiveButton);
		// Accepting the prompt registers a location listener.
		assertFalse(shadowOf(location()).getLocationUpdateListeners().isEmpty());
		// Going back before any reading arrives must unregister that listener, as the next
		// assertions check.
		page().handleBack(game);
		assertTrue(page() instanceof AddFriendsPage);
		assertTrue(shadowOf(location()).getLocationUpdateListeners().isEmpty());
	}
}
