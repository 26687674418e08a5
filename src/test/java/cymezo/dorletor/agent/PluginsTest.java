/*
 * Tests that game calls reach the plugins (share, feedback, barrage) and the analytics agent, and
 * that lifecycle and activity results are forwarded to them. Each plugin and agent records a
 * string for every call in a static CALLS list, so the tests compare those lists exactly. The
 * second test also checks that an installed package with a launcher activity can be started.
 */
package cymezo.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorletor.extend.umeng.UMengPlugin;
import com.dorletor.flyDog.egame.MainActivity;
import com.dorletor.libumeng.UmengAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.other.UMengSDK;
import cymezo.dorletor.agent.taskhandler.BarrageTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;

/** The plugins (share, feedback, barrage), UMeng, installed apps and the game's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest extends GameUtilsBase {

	@Test
	public void shareFeedbackAndBarrageReachTheirPlugins() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		// Starting the game records calls of its own, so the list is cleared to hold only the
		// calls below.
		UMengPlugin.CALLS.clear();
		GameTaskHandler.getInstance().share("com.dorletor.flyDog", "飞狗", "我跑了100米", "img.png", "http://x/");
		GameTaskHandler.getInstance().feedback();
		BarrageTaskHandler.connect("level1");
		BarrageTaskHandler.send();
		BarrageTaskHandler.disconnect();
		// A missing extension class adds no entry and throws nothing; the list below has exactly
		// five calls.
		GameTaskHandler.getInstance().extension("com.dorletor.extend.Missing", "run");
		assertEquals(List.of("UMengShare.share(com.dorletor.flyDog,飞狗,我跑了100米,img.png,http://x/)",
				"UMengFeedback.feedback()", "UMengMMQTMessage.connect(" + app.getPackageName() + ",level1)",
				"UMengMMQTMessage.send()", "UMengMMQTMessage.disconnect()"), UMengPlugin.CALLS);
		UMengPlugin.CALLS.clear();

		game.pause().resume();
		// The count of 6 fixes how many lifecycle calls reach the plugins over one pause and
		// resume.
		assertEquals(6, UMengPlugin.CALLS.size());
		assertTrue(UMengPlugin.CALLS.containsAll(List.of("UMengShare.onPause", "UMengMMQTMessage.onResume")));
		GameTaskHandler.getInstance().setIsReview(true);
		java.lang.reflect.Field available = BaiDuPropaganda.class.getDeclaredField("_available");
		available.setAccessible(true);
		// After setIsReview(true) the propaganda instance's _available field is still true.
		assertEquals(true, available.get(BaiDuPropaganda.getInstance()));
	}

	@Test
	public void umengForwardsAndInstalledAppsStart() throws Exception {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		UMengSDK.getInstance().sync();
		UMengSDK.getInstance().openFeedback();
		Intent request = new Intent(Intent.ACTION_PICK);
		game.get().startActivityForResult(request, 7);
		// Result code -1 (RESULT_OK) for request 7 must reach the agent and the plugins.
		shadowOf(game.get()).receiveResult(request, -1, new Intent());
		assertEquals(List.of("initUMeng", "sync", "openFeedback", "onActivityResult(7,-1)"), UmengAgent.CALLS);
		// Three plugin entries end with onActivityResult, one per plugin that receives the
		// forwarded result.
		assertEquals(3, UMengPlugin.CALLS.stream().filter(c -> c.endsWith(".onActivityResult")).count());

		// The package is not installed yet, so startApp returns false.
		assertFalse(GameTaskHandler.getInstance().startApp("com.dorletor.race"));
		ComponentName race = new ComponentName("com.dorletor.race", "com.dorletor.race.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(race);
		// A launcher activity for the package lets the package manager resolve a launch intent.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(race, new IntentFilter(Intent.ACTION_MAIN) {
			{
				addCategory(Intent.CATEGORY_LAUNCHER);
			}
		});
		assertTrue(GameTaskHandler.getInstance().cheakApp("com.dorletor.race"));
		assertTrue(GameTaskHandler.getInstance().startApp("com.dorletor.race"));
		// startApp launches exactly the registered component.
		assertEquals(race, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
