/*
 * Drives one full app start under Robolectric. The game server's payment parameters and start ad
 * are filled before any activity exists, the launcher activity is built, and the intent it starts
 * is used to build the game activity. Queued main-thread work then runs before the results are
 * printed and the window is drawn into a file.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorletor.flyDog.egame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import stub.GameServer;
import stub.StubServer;
import testing.Wait;

/**
 * The program's start (not a test): starts the stand-in server, launches the launcher activity,
 * runs the main looper until the game's main activity is up, prints the log and saves a
 * screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Robolectric prints android.util.Log output to standard out from here on.
		ShadowLog.stream = System.out;
		StubServer.start();
		GameServer.PARAMETERS.put("pay_use", "[\"alipay\",\"telecom3\"]");
		GameServer.PARAMETERS.put("pay_use_priority", "0");
		// Keys match TaskData's data fields; isDownload false means a click opens url in
		// WebActivity rather than downloading.
		org.json.JSONObject ad = new org.json.JSONObject().put("type", 2).put("duration", 3)
				.put("imageUrl", GameServer.image("begin.png", 320, 480, new Color(0x1565C0)))
				.put("url", StubServer.BASE + "files/begin.html").put("isDownload", false);
		GameServer.beginAd = ad;

		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The intent the splash started is reused, so the game activity gets exactly the extras
		// the splash set.
		Intent next = Wait.nextStarted(splash);
		Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		// About one second of 50 ms sleeps, each followed by running every task queued on the main
		// looper, so work posted back from other threads gets handled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Online settings: " + OnlineTaskHandler.getString());
		System.out.println("Review mode: " + OnlineTaskHandler.isReview());
		System.out.println("Started: " + game.getClass().getName());

		View root = game.getWindow().getDecorView();
		// Laid out at the bitmap's exact 1280 by 720 size, so the draw fills the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist under the working directory, or opening the
		// stream throws.
		File out = new File("target/screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
		StubServer.stop();
	}
}
