/*
 * Runs StartActivity, the splash screen, against the local GameServer and checks what a launch
 * does before it hands over to MainActivity. These are fetching online parameters, setting the
 * review switch, activating the promotion, showing a cached full-screen ad with its countdown, and
 * opening a push page in WebActivity. setUp restarts the server and puts OnlineTaskHandler's
 * static fields back, so a test can call it again partway through to act out a second launch.
 * nextStarted runs the main looper until the splash starts its next activity.
 */
package cymezo.dorletor.agent;

import static testing.Statics.set;
import static testing.Wait.nextStarted;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.dorletor.agent.R;
import com.dorletor.flyDog.egame.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.general.BitmapDataHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.vector.WebActivity;
import stub.GameServer;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// The server is running for every test; the tests that need it down call stop afterwards.
		StubServer.start();
		GameServer.reset();
		// Sets _isReview to true, the value that serverDownStillOpensTheGame expects to remain
		// when no server answer arrives.
		OnlineTaskHandler.destroy();
		set(OnlineTaskHandler.class, "_activity", false);
		set(OnlineTaskHandler.class, "isOutTimer", false);
		set(OnlineTaskHandler.class, "_isReview", true);
	}

	@After
	public void tearDown() throws Exception {
		OnlineTaskHandler.destroy();
	}

	@Test
	public void startLoadsOnlineSettingsAndOpensTheGame() throws Exception {
		// The parameter has to come back both from OnlineTaskHandler and from what ShareManager
		// saved.
		GameServer.PARAMETERS.put("pay_use_priority", "1");
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", OnlineTaskHandler.getOnlineString("pay_use_priority"));
		assertEquals("1", ShareManager.getString("pay_use_priority"));
		assertEquals("广东", ShareManager.getString("provinces"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void serverDownStillOpensTheGame() throws Exception {
		// With the server down, the game still starts, online data stays null and review keeps the
		// true that setUp gave it.
		StubServer.stop();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertNotNull(next);
		assertNull(OnlineTaskHandler.getOnlineData());
		assertTrue(OnlineTaskHandler.isReview());
	}

	@Test
	public void reviewSwitchFollowsServerUnlessForcedByRule() throws Exception {
		// A reviewing flag of 0 from the server turns review off. After setUp, is_review_forever
		// set to "true" turns it on.
		GameServer.reviewing = 0;
		nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertFalse(OnlineTaskHandler.isReview());

		setUp();
		GameServer.PARAMETERS.put("is_review_forever", "true");
		nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertTrue(OnlineTaskHandler.isReview());
	}

	@Test
	public void promotionIsActivatedOnce() throws Exception {
		nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertEquals(1, GameServer.ACTIVATIONS.size());
		assertEquals("flydog-launch", GameServer.ACTIVATIONS.get(0));
		// setUp restarts the server's record of activations, and the second launch must add none,
		// so the app itself has to remember that the promotion was already activated.
		setUp();
		nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertEquals(0, GameServer.ACTIVATIONS.size());
	}

	private static int secondsLeft(TextView time) {
		// Reads the countdown in the form "剩余N秒" (N seconds left); for example "剩余30秒" gives 30.
		// When the format differs, the assertion fails with the text as its message.
		String text = time.getText().toString();
		assertTrue(text, text.matches("剩余\\d+秒"));
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	/** Leaves a splash ad on disk as an earlier start does: its image and its JSON. */
	private static void cacheAd(String json) {
		// cacheAd runs before any activity exists, so it initialises ShareManager and RUtils with
		// the application itself before it saves the image and the JSON.
		ShareManager.init(org.robolectric.RuntimeEnvironment.getApplication());
		RUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
		BitmapDataHandler.saveToPNG(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "k_start.png");
		ShareManager.updateKey("k_start_json", json);
	}

	/**
	 * A cached ad lasting 30 seconds, so the countdown has to start somewhere between 1 and 30.
	 */
	private static final String AD = "{\"data\":{\"type\":2,\"duration\":30,\"url\":\"http://127.0.0.1:18765/files/x\"}}";

	@Test
	public void cachedAdShowsCountdownAndSkipGoesOn() throws Exception {
		cacheAd(AD);

		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		TextView time = splash.findViewById(R.id.time_full_ad);
		assertNotNull(splash.findViewById(R.id.full_ad));
		int left = secondsLeft(time);
		assertTrue(left > 0 && left <= 30);
		// Real time passes and then the looper runs, so the countdown ticks at least once; while
		// the ad is showing, no activity may be started.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(secondsLeft(time) < left);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Skipping removes the ad view, and the splash then goes on to its next activity.
		splash.findViewById(R.id.skip_full_ad).performClick();
		assertNull(splash.findViewById(R.id.full_ad));
		assertNotNull(nextStarted(splash));
	}

	@Test
	public void tappingTheAdTwiceOpensItsPageAndClosingThePageGoesOn() throws Exception {
		cacheAd(AD);
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The test taps twice and only then checks that WebActivity was started.
		splash.findViewById(R.id.full_ad).performClick();
		splash.findViewById(R.id.full_ad).performClick();
		assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// Runs the continuation that the web page calls when it closes (see WebPageTest); this is
		// what makes the splash finish.
		RUtils.getStartRunCall().run();
		until(splash::isFinishing);
	}

	@Test
	public void aStoredAdThatIsBrokenOrEmptyStillOpensTheGameAndThePush() throws Exception {
		// Truncated JSON. With the server stopped, no fresh ad can replace it, so the broken ad is
		// the one read at launch.
		cacheAd("{\"data\":");
		StubServer.stop(); // no new ad replaces it
		assertEquals(MainActivity.class.getName(),
				nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName());

		setUp();
		cacheAd("{}");
		// A push whose KENG_EXTRAS holds a URL: the splash first opens WebActivity and still
		// starts MainActivity after it, in that order.
		Intent push = new Intent().putExtra("KENG_EXTRAS", "{\"url\":\"http://127.0.0.1:18765/files/news\"}");
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, push).setup().get();
		assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
