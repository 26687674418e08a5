/*
 * Checks that TaskData.open, given isDownload false and a URL, starts WebActivity on that page. It
 * also checks that leaving the page runs the continuation stored in RUtils exactly once and that
 * the slot is then left empty.
 */
package cymezo.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorletor.agent.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;
import cymezo.dorletor.vector.WebActivity;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends GameUtilsBase {

	@Test
	public void anAdsPageOpensAndClosingItLetsTheSplashGoOn() throws Exception {
		final int[] splashGoesOn = {0};
		// The continuation clears itself before it counts, so the count of 1 together with the
		// null at the end shows that it ran exactly once.
		RUtils.setStartRunCall(() -> {
			RUtils.setStartRunCall(null);
			splashGoesOn[0]++;
		});
		// isDownload false makes open show the URL in WebActivity, started from the application.
		new TaskData(new JSONObject().put("data", new JSONObject().put("isDownload", false)
				.put("url", StubServer.BASE + "files/begin.html"))).open();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
		WebView web = page.get().findViewById(R.id.v_a_e_web);
		assertEquals(StubServer.BASE + "files/begin.html", shadowOf(web).getLastLoadedUrl());
		page.get().findViewById(R.id.v_a_e_backImgBtn).performClick();
		// The back button is clicked and then the page is torn down fully; the count afterwards
		// covers calls from both paths.
		page.pause().stop().destroy();
		assertEquals(1, splashGoesOn[0]);
		assertNull(RUtils.getStartRunCall());
	}
}
