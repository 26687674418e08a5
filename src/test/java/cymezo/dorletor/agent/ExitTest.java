/*
 * Tests of the game's exit path. Starting MainActivity loads an exit ad from
 * GameUtilActions.exitAd; a back press then opens ExitActivity, whose image opens the ad's page in
 * WebActivity. With no ad, the first back shows a toast and the second calls System.exit.
 * GameTaskHandler.exit tries a plugin's ExitExtension first, then the channel's
 * PayExtraFeatures.exit, and it can be made to skip the channel through online data.
 */
package cymezo.dorletor.agent;

import static testing.Statics.set;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.dorletor.agent.R;
import com.dorletor.flyDog.egame.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cymezo.dorletor.agent.activity.ExitActivity;
import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.extension.ExitExtension;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.extension.SdkExtension;
import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.pay.manager.PayManager;
import cymezo.dorletor.vector.WebActivity;
import stub.GameServer;
import stub.GameUtilActions;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends GameUtilsBase {

	/** A channel whose own exit screen takes over. */
	public static class ChannelPay extends Pay implements PayExtraFeatures {
		/**
		 * Counts calls to exit so the test can see which handler ran.
		 */
		int exits;

		public ChannelPay(Context context, OnPayListener listener) {
			super(context, listener);
		}

		public void pay(int id) {
		}

		public void query(int id) {
		}

		public Boolean login() {
			return false;
		}

		public Boolean exit() {
			exits++;
			// Returning true tells the caller the channel handled the exit, so no ExitActivity is
			// started.
			return true;
		}

		public boolean openMoreGame() {
			return false;
		}
	}

	/** A plugin with its own exit. */
	public static class ExitPlugin implements SdkExtension, ExitExtension {
		/**
		 * Counts calls so the ordering test can tell whether the plugin was reached.
		 */
		int exits;

		public void exit() {
			exits++;
		}

		public void userAction(String className, String func, String[] ret) {
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		public void onPause() {
		}

		public void onResume() {
		}
	}

	private Activity startGameWithExitAd(int type) throws Exception {
		// The ad JSON GameUtilActions serves: a 320 by 200 generated image and a page URL on the
		// server.
		GameUtilActions.exitAd = new JSONObject().put("type", type).put("isDownload", false)
				.put("imageUrl", GameServer.image("exit.png", 320, 200, new Color(0xE65100)))
				.put("url", StubServer.BASE + "files/exit.html");
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The ad loads asynchronously after the game starts, so the tests wait for it before
		// pressing back.
		until(() -> ExitTaskHandler.getInstance().isLoaded());
		return game;
	}

	@Test
	public void backShowsTheExitAdAndItsClickOpensThePage() throws Exception {
		Activity game = startGameWithExitAd(2);
		assertNotNull(ExitTaskHandler.getInstance().getBitmap());
		// With a loaded ad, back starts ExitActivity instead of closing the game.
		game.onBackPressed();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());

		// ExitActivity is built from the captured intent, so it receives the same extras the game
		// sent.
		Activity exit = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
		ImageButton ad = exit.findViewById(R.id.v_a_x_imageButton1);
		assertNotNull(ad.getDrawable());
		ad.performClick();
		// The click's WebActivity intent is read from the application, not from the exit activity.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(StubServer.BASE + "files/exit.html", web.getStringExtra("url"));
		// This view is the exit screen's close control; clicking it finishes the activity.
		exit.findViewById(R.id.v_a_x_textView2).performClick();
		assertTrue(exit.isFinishing());
	}

	@Test
	public void withoutAdBackAsksToPressAgainThenCloses() throws Exception {
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the exit-ad request to have been sent, so the not-loaded state below does not
		// come from a load still in flight.
		until(() -> GameServer.REQUESTS.stream().anyMatch(r -> r.contains("action=getExitAd")));
		assertTrue(!ExitTaskHandler.getInstance().isLoaded());
		game.onBackPressed();
		assertEquals("再轻轻按一次退出", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		SecurityManager previous = System.getSecurityManager();
		// A manager that throws on checkExit turns System.exit(0) into a SecurityException the
		// test can catch; the empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			game.onBackPressed();
			// Reached only if the second back returned without calling System.exit.
			throw new AssertionError("the second back did not close the game");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restores the previous manager even if an assertion fails.
			System.setSecurityManager(previous);
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitOrderPluginThenChannelThenAd() throws Exception {
		Activity game = startGameWithExitAd(1);
		ChannelPay channel = new ChannelPay(game, null);
		Field pays = PayManager.class.getDeclaredField("_pays");
		pays.setAccessible(true);
		((Map<String, Pay>) pays.get(PayManager.getInstance())).put("alipay", channel);
		Field list = ExtensionHandler.class.getDeclaredField("_list");
		list.setAccessible(true);
		// ExtensionHandler keeps its plugins in a static map; adding one there registers it.
		HashMap<String, SdkExtension> plugins = (HashMap<String, SdkExtension>) list.get(null);
		ExitPlugin plugin = new ExitPlugin();
		plugins.put("test.ExitPlugin", plugin);

		// With a plugin that has an exit, the plugin handles it and the channel is never asked.
		GameTaskHandler.getInstance().exit();
		assertEquals(1, plugin.exits);
		assertEquals(0, channel.exits);

		plugins.remove("test.ExitPlugin");
		// Without the plugin the channel is asked, and its true result means nothing else starts.
		GameTaskHandler.getInstance().exit();
		assertEquals(1, channel.exits);
		assertNull(shadowOf(game).getNextStartedActivity());

		set(OnlineTaskHandler.class, "_data", new JSONObject().put("data", new JSONArray()
				.put(new JSONObject().put("name", "isDisableThirdPartyExit").put("value", "true"))));
		// isDisableThirdPartyExit set to "true" skips the channel, so exit falls through to the
		// ad's ExitActivity.
		GameTaskHandler.getInstance().exit();
		assertEquals(1, channel.exits);
		assertEquals(ExitActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
