/*
 * Tests of ApkHandler's download queue. TaskData.open or ApkHandler.download fetches an APK from
 * the GameUtilActions server, saves it under external storage and sends an install intent, while
 * the monitor URLs report download and install. installed() drains Robolectric's started
 * activities into installs in the order they were sent, so each test compares the full ordered
 * list of installs. Every test calls ApkHandler.init before it queues anything.
 */
package cymezo.dorletor.agent;

import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.TaskData;
import stub.GameUtilActions;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest extends GameUtilsBase {

	/**
	 * Grows across calls to installed(), so earlier drains stay in place.
	 */
	private final List<String> installs = new ArrayList<>();

	/** Collects the install intents sent so far, as file names, in the order they were sent. */
	private int installed() {
		// Each drained intent is inserted at this fixed index, and newest-first draining then
		// comes out oldest-first; for example, A sent before B: B goes in at end, then A is
		// inserted before it, giving [A, B].
		int end = installs.size();
		// Robolectric hands back the newest started activity first.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			// Each started activity must be a package install intent.
			assertEquals("application/vnd.android.package-archive", i.getType());
			installs.add(end, new File(i.getData().getPath()).getName());
		}
		return installs.size();
	}

	private static String file(String url) {
		// Expected saved name: strip the scheme, turn slashes into underscores, drop the
		// extension, hash with MD5 and add ".apk"; the tests check the file exists under this
		// name.
		return ApkHandler.MD5(url.replaceAll("http://", "").replaceAll("/", "_").replaceAll(".apk", "")) + ".apk";
	}

	@Test
	public void anAdsApkDownloadsInstallsAndIsMonitored() throws Exception {
		ApkHandler.init();
		String url = GameUtilActions.apk("race.apk", "com.dorletor.race");
		TaskData ad = new TaskData(new JSONObject().put("data", new JSONObject().put("isDownload", true).put("url", url)
				.put("projectKey", "com.dorletor.race")
				.put("downloadMonitorUrl", GameUtilActions.monitor("download", "com.dorletor.race"))
				.put("installMonitorUrl", GameUtilActions.monitor("install", "com.dorletor.race"))));
		ad.open();
		until(() -> installed() == 1);
		File apk = new File(Environment.getExternalStorageDirectory(), "KengGameDownload/" + file(url));
		assertTrue(apk.length() > 0);
		assertEquals(apk.getName(), installs.get(0));
		// The download monitor URL has to be called with this package's key.
		until(() -> GameUtilActions.MONITORS.contains("download:com.dorletor.race"));

		// The package-added broadcast for the same package triggers the install monitor.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.dorletor.race")));
		until(() -> GameUtilActions.MONITORS.contains("install:com.dorletor.race"));
	}

	@Test
	public void queuedDownloadsRunOneAfterAnotherAndEachInstallsOnce() throws Exception {
		ApkHandler.init();
		String a = GameUtilActions.apk("a.apk", "com.a"), b = GameUtilActions.apk("b.apk", "com.b"),
				c = GameUtilActions.apk("c.apk", "com.c");
		ApkHandler.download(a);
		ApkHandler.download(b);
		// a is queued again while its first download is still pending, and only two installs
		// follow.
		ApkHandler.download(a);
		until(() -> installed() == 2);
		// Once a has finished, queueing it again downloads and installs it a second time.
		ApkHandler.download(a);
		ApkHandler.download(c);
		until(() -> installed() >= 4);
		// A final drain collects any install sent after the wait ended.
		installed();
		assertEquals(List.of(file(a), file(b), file(a), file(c)), installs);
	}

	@Test
	public void aDownloadWithNoSdCardLeavesTheQueueAndAQueuedAdKeepsItsMonitor() throws Exception {
		ApkHandler.init();
		String a = GameUtilActions.apk("a.apk", "com.a"), b = GameUtilActions.apk("b.apk", "com.b"),
				c = GameUtilActions.apk("c.apk", "com.c");
		Path sd = Environment.getExternalStorageDirectory().toPath();
		// External storage now points at a directory that does not exist, so a's download fails
		// and leaves the queue.
		ShadowEnvironment.setExternalStorageDirectory(sd.resolve("removed"));
		ApkHandler.download(a);
		ShadowEnvironment.setExternalStorageDirectory(sd);
		ApkHandler.download(b);
		// c is queued behind b as an ad and must still reach its download monitor.
		new TaskData(new JSONObject().put("data", new JSONObject().put("isDownload", true).put("url", c)
				.put("projectKey", "com.c").put("downloadMonitorUrl", GameUtilActions.monitor("download", "com.c")))).open();
		until(() -> GameUtilActions.MONITORS.contains("download:com.c"));
		installed();
		// a never installs; b and c do, in the order they were queued.
		assertEquals(List.of(file(b), file(c)), installs);
	}
}
