/*
 * Tests of the more-games page and the recommend wall. addGame puts entries into
 * GameUtilActions.RECOMMENDS, each with a generated icon and an APK URL, and the handlers load
 * them from the server. The page test opens IpeakRecommendActivity and checks the URL its WebView
 * loads; the wall tests drive RecommendTaskHandler through a RecommendListener and wait for
 * onFinish or onFailure.
 */
package cymezo.dorletor.agent;

import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.dorletor.agent.R;
import com.dorletor.flyDog.egame.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.RecommendTaskHandler;
import cymezo.dorletor.event.RecommendListener;
import stub.GameServer;
import stub.GameUtilActions;
import stub.StubServer;

/** More games (the web page) and the recommend wall's data. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends GameUtilsBase {

	private void addGame(String name, String pkg, Color color) throws Exception {
		// Each entry has a 64 by 64 icon in the given colour and an APK served under the package
		// name.
		GameUtilActions.RECOMMENDS.add(new JSONObject().put("name", name).put("projectKey", pkg)
				.put("icon", GameServer.image(pkg + ".png", 64, 64, color))
				.put("url", GameUtilActions.apk(pkg + ".apk", pkg)));
	}

	@Test
	public void moreGamesOpensTheRecommendPage() throws Exception {
		addGame("飞狗赛跑", "com.dorletor.race", new Color(0x2E7D32));
		Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		// moreGame returns true and starts the recommend page.
		assertTrue(GameTaskHandler.getInstance().moreGame());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(IpeakRecommendActivity.class.getName(), intent.getComponent().getClassName());

		Activity page = Robolectric.buildActivity(IpeakRecommendActivity.class, intent).setup().get();
		// The page picks its layout by orientation: landscape uses the r_l_ views and
		// isHorizontal=1, otherwise the r_p_ views and 0.
		boolean land = page.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		String url = shadowOf((WebView) page.findViewById(land ? R.id.r_l_web : R.id.r_p_web)).getLastLoadedUrl();
		assertTrue(url, url.contains("/keng/web?action=getRecommendsWeb")
				&& url.endsWith("&projectKey=com.dorletor.flyDog&isHorizontal=" + (land ? 1 : 0)));
		// Fetching the loaded URL checks that the server's page lists the added game's name as
		// link text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("飞狗赛跑</a>"));
		}
		page.findViewById(land ? R.id.r_l_backImgBtn : R.id.r_p_backImgBtn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void wallListsTheGamesWithIconsAndInstalledState() throws Exception {
		addGame("飞狗赛跑", "com.dorletor.race", new Color(0x2E7D32));
		// This entry uses the app's own package name.
		addGame("飞狗", app.getPackageName(), new Color(0xC62828));
		addGame("跳跳狗", "com.dorletor.jump", new Color(0x6A1B9A));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.dorletor.jump";
		// Only this package is installed, so its state differs from the race entry's.
		shadowOf(app.getPackageManager()).installPackage(installed);
		// GameTaskHandler is initialised first, before RecommendTaskHandler loads the wall.
		GameTaskHandler.init(app);
		final JSONObject[] result = new JSONObject[1];
		RecommendTaskHandler.init(app, new RecommendListener() {
			public void onFinish(int statusCode, JSONObject json) {
				result[0] = json;
			}

			public void onFailure(String message) {
				throw new AssertionError(message);
			}
		});
		until(() -> result[0] != null);
		JSONArray games = result[0].getJSONArray("data");
		assertEquals(3, games.length());
		// Expected state per entry, in the order they were added: 0 for the race game, -1 for the
		// app itself and 1 for the installed jump game.
		int[] states = {0, -1, 1};
		for (int i = 0; i < 3; i++) {
			assertEquals(states[i], games.getJSONObject(i).getInt("state"));
			// Each iconUrl is a local path, and a file must exist there.
			assertTrue(new File(games.getJSONObject(i).getString("iconUrl")).isFile());
		}
	}

	@Test
	public void aMissingIconOrAFailedRequestFailsTheWall() throws Exception {
		// The icon points at a file the server does not have, so loading the icon fails and the
		// wall reports onFailure.
		GameUtilActions.RECOMMENDS.add(new JSONObject().put("name", "飞狗赛跑").put("projectKey", "com.dorletor.race")
				.put("icon", StubServer.BASE + "files/none.png").put("url", ""));
		GameTaskHandler.init(app);
		final String[] failed = new String[1];
		RecommendListener listener = new RecommendListener() {
			public void onFinish(int statusCode, JSONObject json) {
				throw new AssertionError("finished");
			}

			public void onFailure(String message) {
				failed[0] = message;
			}
		};
		RecommendTaskHandler.init(app, listener);
		until(() -> failed[0] != null);

		// Cleared so the wait below sees only the second failure.
		failed[0] = null;
		// Without the action the server answers 404 with a JSON error; the finally block puts it
		// back.
		GameServer.Action wall = GameServer.ACTIONS.remove("getRecommends"); // 404 with a JSON error
		try {
			RecommendTaskHandler.init(app, listener);
			until(() -> failed[0] != null);
		} finally {
			GameServer.ACTIONS.put("getRecommends", wall);
		}
	}
}
