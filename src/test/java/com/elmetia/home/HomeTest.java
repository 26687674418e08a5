/*
 * Exercises the home tab through the panel UI under Robolectric: hot topic cards, the paged game
 * list, pull-to-refresh of a topic's replies and a promotion's screenshot strip. Each test seeds
 * PanelServer, GameServer or TopicServer and opens the panel. It then waits with until(...) for
 * the expected page type and list size before asserting on views built from the adapters. setUp
 * resets state, starts the game and creates the account that authors the posted content.
 */
package com.elmetia.home;

import static testing.Panel.list;
import static testing.Panel.page;
import static testing.Panel.rows;
import static testing.Panel.text;
import static testing.Panel.view;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmetia.Await;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.games.page.PagedListPage;
import com.elmetia.home.page.HomePage;
import com.elmetia.res.R;
import com.elmetia.topic.page.TopicDetailPage;
import com.elmetia.widget.PullRefreshView;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.CommunityServer;
import stub.GameServer;
import stub.PanelServer;
import stub.TopicServer;

/** The home tab's hot topics and game list, and a topic opened from it, used as a player would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Author of the topics and replies the tests post.
	 */
	private CommunityServer.Account other;

	@Before
	public void setUp() throws Exception {
		Await.reset();
		Await.startGame();
		other = Await.account("1", "阿飞");
	}

	/** Opens the home tab and taps the hot topic's card. */
	private void openHotTopic() throws Exception {
		// Opening without a target module lands on the home page.
		PanelLauncher.open();
		until(() -> page() instanceof HomePage && rows(IdRes.homeHotTopics) == 1);
		AdapterView<?> row = (AdapterView<?>) view(IdRes.homeHotTopics);
		// performItemClick needs a row view, built here from the adapter with the list as its
		// parent.
		row.performItemClick(row.getAdapter().getView(0, null, row), 0, 0);
		// rows(...) >= 0 waits only for the reply list to exist, whatever its size.
		until(() -> page() instanceof TopicDetailPage && rows(IdRes.replyListView) >= 0);
	}

	@Test
	public void aHotTopicOpensFromItsCard() throws Exception {
		PanelServer.postTopic(other, "今天第一次通关", null);
		openHotTopic();
		assertEquals("今天第一次通关", text(page().getContentView(), R.id.kt_topic_content));
	}

	@Test
	public void gameListShowsNamesAndItsFooterGoesAwayAtTheEnd() throws Exception {
		// Twenty games, each with an empty icon URL.
		for (int i = 1; i <= 20; i++) {
			PanelServer.addGame("游戏" + i, "", "http://127.0.0.1:18765/files/game" + i + ".apk");
		}
		PanelLauncher.open();
		until(() -> page() instanceof HomePage);
		view(IdRes.homeMoreGames).performClick();
		// The first page holds 15 of the 20 games.
		until(() -> page() instanceof PagedListPage && rows(IdRes.list_view) == 15);
		ListView games = list(IdRes.list_view);
		View first = games.getAdapter().getView(0, null, games);
		assertEquals("游戏1", text(first, IdRes.gameName));
		// A game without an icon shows the default game icon.
		assertEquals(DrawableRes.defaultGameIcon, shadowOf(((ImageView) first.findViewById(IdRes.icon)).getDrawable()).getCreatedFromResId());
		// A footer is present while more pages remain.
		assertEquals(1, games.getFooterViewsCount());
		// Scrolling to the last item loads the remaining 5; at 20 rows the footer is removed.
		games.setSelection(games.getCount() - 1);
		until(() -> rows(IdRes.list_view) == 20);
		assertEquals("游戏20", text(games.getAdapter().getView(19, null, games), IdRes.gameName));
		assertEquals(0, games.getFooterViewsCount());
	}

	@Test
	public void pullingTheRepliesDownShowsOnePostedMeanwhile() throws Exception {
		JSONObject topic = PanelServer.postTopic(other, "晒晒装备", null);
		TopicServer.postReply(other, topic.getLong("topic_id"), "第一", Map.of());
		openHotTopic();
		until(() -> rows(IdRes.replyListView) == 1);
		// This reply is posted after the replies have loaded, so only a refresh can show it.
		TopicServer.postReply(other, topic.getLong("topic_id"), "第二", Map.of());

		PullRefreshView pull = (PullRefreshView) view(IdRes.pullRefreshView);
		long t = SystemClock.uptimeMillis();
		// One gesture sharing a down time t, at x 100: press at y 20, drag through 120 to 400,
		// release at 400, a pull of 380 pixels.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
		}
		until(() -> rows(IdRes.replyListView) == 2);
	}

	@Test
	public void aPromotionWithSixScreenshotsShowsFive() throws Exception {
		// A 32 by 32 image is served and its URL passed as all six screenshots.
		String shot = GameServer.image("shot.png", 32, 32, java.awt.Color.BLUE);
		PanelServer.addPromotion("飞鸟", "新游戏", "", "", shot, shot, shot, shot, shot, shot);
		PanelLauncher.open();
		until(() -> page() instanceof HomePage && rows(IdRes.homeList) == 1);
		ListView home = list(IdRes.homeList);
		// Data rows follow the header views, so the promotion's row sits at index
		// getHeaderViewsCount().
		ViewGroup shots = (ViewGroup) home.getAdapter().getView(home.getHeaderViewsCount(), null, home).findViewById(R.id.promotion_screenshots);
		// Index 4 is the fifth screenshot slot.
		assertEquals(View.VISIBLE, shots.getChildAt(4).getVisibility());
	}
}
