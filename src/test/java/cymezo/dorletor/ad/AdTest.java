/*
 * Robolectric tests of the ad flow in AdTaskHandler: setup from the GameServer's ad config,
 * weighted platform choice, review-mode gating, fallback to a local ADCollection, and banner
 * placement. Every test starts from setUp, which nulls the ad singletons through reflection so
 * each getInstance builds a fresh object. initAD blocks until WeightAdManger leaves STATE_NONE,
 * because the config arrives from an asynchronous request. Showing and closing are posted to the
 * main looper, so each test calls idle() before it asserts on dialogs, views or states.
 */
package cymezo.dorletor.ad;

import static testing.Statics.set;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cymezo.dorletor.ad.manager.BannerAdManager;
import cymezo.dorletor.ad.manager.VideoAdManager;
import cymezo.dorletor.ad.manager.WeightAdManger;
import cymezo.dorletor.ad.platform.PlaceholderAd;
import cymezo.dorletor.ad.platform.YoumiAd;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.service.VideoAdService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.AdActions;
import stub.GameServer;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	/**
	 * A fresh activity for each test; its content view holds the banner, and it is the context
	 * handed to API and ShareManager.
	 */
	private Activity game;
	/**
	 * Listener callbacks in the order they arrive; tests compare the whole list, so both the order
	 * and the number of calls count.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final AdListener listener = new AdListener() {
		public void onShow() { heard.add("show"); }
		public void onDismissed() { heard.add("dismissed"); }
	};

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The reflective resets after this line clear the handlers, the video listener and the
		// review data; without them one test's singleton or review flag would carry into the next.
		GameServer.reset();
		set(AdTaskHandler.class, "mSingleAdTask", null);
		set(WeightAdManger.class, "_instance", null);
		set(BannerAdManager.class, "_instance", null);
		set(VideoAdManager.class, "_instance", null);
		set(VideoAdService.class, "_listener", null);
		set(OnlineTaskHandler.class, "_isReview", false);
		set(OnlineTaskHandler.class, "_data", null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		API.init(game);
		ShareManager.init(game);
		// Both keys are cleared so a value stored by an earlier test, such as ignoreAdReview set
		// in the review test, cannot change this one.
		ShareManager.updateKey("KENG_URL", null);
		ShareManager.updateKey("ignoreAdReview", null);
	}

	@Test
	public void serverWeightsShowAnInterstitialAndAVideoWithItsReward() throws Exception {
		// An empty local collection, so every platform that shows comes from the server config.
		initAD(new ADCollection());
		AdTaskHandler ads = AdTaskHandler.getInstance();
		// The app id stored in ShareManager shows that the server config was read and saved.
		assertEquals("1105000001", ShareManager.getString("GDT_APPID"));

		ads.showInterstitial();
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertTrue(text(shown).contains("插屏广告"));
		assertTrue(ads.getCurrentAd() instanceof PlaceholderAd);
		assertEquals(Ad.STATE_SHOW, ads.getInterstitialState());
		// onShow fires once when the dialog opens; clicking its content closes it, fires
		// onDismissed and returns the state to READY so another show can follow.
		assertEquals(List.of("show"), heard);
		content(shown).performClick();
		idle();
		assertEquals(List.of("show", "dismissed"), heard);
		assertEquals(Ad.STATE_READY, ads.getInterstitialState());

		// A one-element array because the lambda can only capture an effectively final variable.
		final int[] rewards = {0};
		ads.setAdRewardListener(() -> rewards[0]++);
		ads.showVideoAd();
		Dialog video = ShadowDialog.getLatestDialog();
		// idle() alone does not run delayed tasks; moving the looper clock forward by PLAY_MILLIS
		// lets the reward fire exactly once before the video is closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlaceholderAd.PLAY_MILLIS));
		assertEquals(1, rewards[0]);
		content(video).performClick();
		idle();
		assertEquals(List.of("show", "dismissed", "show", "dismissed"), heard);

		ads.destroy();
		// destroy clears the singleton, so getInstance returns null afterwards.
		assertNull(AdTaskHandler.getInstance());
	}

	@Test
	public void theWeightedChoiceFollowsTheRatiosAndSkipsIgnoredPlatforms() throws Exception {
		// Weights are gdt 20, baidu 80, youmi 100 and domob 100; youmi is excluded per call below
		// and domob has no plugin, which leaves gdt and baidu.
		AdActions.clear();
		AdActions.put("gdt", 20);
		AdActions.put("baidu", 80);
		AdActions.put("youmi", 100);
		AdActions.put("domob", 100); // no plugin for it: skipped
		initAD(new ADCollection());
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (int i = 0; i < 60; i++) {
			// Expected gdt share: 20 / (20 + 80) = 0.2, so about 12 of the 60 shows.
			AdTaskHandler.getInstance().showInterstitial(new String[] {"youmi"});
			idle();
			String name = WeightAdManger.getInstance().getCurrentAdName();
			counts.merge(name, 1, Integer::sum);
			// Closing after each round lets the next showInterstitial pick again.
			AdTaskHandler.getInstance().getCurrentAd().close();
		}
		// The two counts must add up to exactly 60, which proves that no other platform was
		// chosen.
		assertEquals(60, counts.get("gdt") + counts.get("baidu"), 0);
		// Accepts anything from 1 to 24, twice the expected 12, so random variation does not make
		// the test fail.
		assertTrue(counts.toString(), counts.get("gdt") > 0 && counts.get("gdt") <= 24); // about 12
	}

	@Test
	public void inReviewNothingShowsUnlessIgnoreAdReviewIsSet() throws Exception {
		initAD(new ADCollection());
		set(OnlineTaskHandler.class, "_isReview", true);
		AdTaskHandler ads = AdTaskHandler.getInstance();
		ads.showInterstitial();
		ads.showBannerAd();
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		// In review the banner stays READY and no dialog is created.
		assertEquals(Ad.STATE_READY, ads.getBannerState());

		// With ignoreAdReview set to "true" the same calls go through despite the review flag.
		ShareManager.updateKey("ignoreAdReview", "true");
		ads.showInterstitial();
		ads.showBannerAd();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Ad.STATE_SHOW, ads.getBannerState());
	}

	@Test
	public void theLocalCollectionsServeWhenTheConfigIsMalformedOrTheServerFails() throws Exception {
		ADCollection local = new ADCollection();
		// The local fallback offers only youmi, so a YoumiAd proves that the local collection was
		// used.
		local.pushADConfig("youmi", 100);
		// A gdt entry with no configuration makes the server answer malformed, and the handler
		// falls back to the local collection.
		AdActions.PLATFORMS.put(new JSONObject().put("adPlatformKey", "gdt").put("ratio", 10)); // no configuration
		initAD(local);
		AdTaskHandler.getInstance().showInterstitial();
		idle();
		assertTrue(AdTaskHandler.getInstance().getCurrentAd() instanceof YoumiAd);

		set(AdTaskHandler.class, "mSingleAdTask", null);
		set(WeightAdManger.class, "_instance", null);
		// After the singletons are cleared above, removing the action makes the server fail; the
		// finally block restores it even if initAD throws.
		GameServer.Action config = GameServer.ACTIONS.remove("getPlatformAdConfig"); // 404 with a JSON error
		try {
			initAD(local);
		} finally {
			GameServer.ACTIONS.put("getPlatformAdConfig", config);
		}
		AdTaskHandler.getInstance().showInterstitial();
		idle();
		assertTrue(AdTaskHandler.getInstance().getCurrentAd() instanceof YoumiAd);
	}

	@Test
	public void theBannerShowsMovesAndClosesAndItsStateSaysSo() throws Exception {
		initAD(new ADCollection());
		AdTaskHandler ads = AdTaskHandler.getInstance();
		ads.showBannerAd();
		idle();
		assertEquals(Ad.STATE_SHOW, ads.getBannerState());
		ViewGroup content = game.findViewById(android.R.id.content);
		// The banner is added as the last child of the activity's content view.
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(((TextView) banner).getText().toString().contains("横幅广告"));
		// Default placement is bottom and horizontally centred.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// Moving to TOP with offset 40 updates the same view's layout params, giving gravity TOP
		// and topMargin 40.
		ads.setBannerAdGravity(Gravity.TOP, 40);
		idle();
		FrameLayout.LayoutParams moved = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.TOP, moved.gravity);
		assertEquals(40, moved.topMargin);

		ads.closeBannerAd();
		idle();
		// Closing detaches the banner and returns the state to READY.
		assertNull(banner.getParent());
		assertEquals(Ad.STATE_READY, ads.getBannerState());
	}

	/** Inits ads as the game does and waits for the config request to finish. */
	private void initAD(ADCollection local) throws Exception {
		// The same local collection fills both ADCollection arguments.
		AdTaskHandler.init(game).initAD(local, local, listener);
		// Polls until the config request has been handled and the weight manager has a state other
		// than STATE_NONE.
		until(() -> WeightAdManger.getInstance().getState() != Ad.STATE_NONE);
	}

	private static void idle() {
		// Runs only tasks due now; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View content(Dialog dialog) {
		// The first child of the dialog's content view is the ad's own view.
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(Dialog dialog) {
		return ((TextView) content(dialog)).getText().toString();
	}
}
