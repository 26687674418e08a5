/*
 * Drives code redemption through ProductsTaskHandler from start to finish. A code registered in
 * GameUtilActions.CODES is typed into ExchangeActivity, or passed straight to products. The shared
 * listener records each outcome as "status payload" in results, and the tests read those entries
 * in order. The answers arrive through the main looper, so until runs it until results has grown
 * before anything is asserted.
 */
package cymezo.dorletor.agent;

import static testing.Statics.set;
import static testing.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorletor.agent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cymezo.dorletor.agent.activity.ExchangeActivity;
import cymezo.dorletor.agent.taskhandler.ProductsTaskHandler;
import cymezo.dorletor.event.ProductsListener;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import stub.GameUtilActions;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends GameUtilsBase {

	/**
	 * Each callback appends one entry, so an entry's index is its order of arrival; the second
	 * test reads positions 0 to 3 as its four requests answer one after another.
	 */
	private final List<String> results = new ArrayList<>();
	private final ProductsListener listener = new ProductsListener() {
		public void onFinish(int statusCode, JSONObject json) {
			results.add(statusCode + " " + json.optJSONArray("data"));
		}

		public void onFailure(int statusCode, String message) {
			results.add(statusCode + " " + message);
		}
	};

	@Test
	public void aCodeTypedInTheExchangeScreenReturnsItsProducts() throws Exception {
		// Registers the code with one product, so a successful exchange has a payload to hand
		// back.
		GameUtilActions.CODES.put("FLY-2026", new JSONArray().put(new JSONObject().put("name", "gold").put("count", 100)));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// show does not answer by itself: it starts an activity, which the test captures and
		// builds from that intent.
		ProductsTaskHandler.show(game, listener);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.a_exchange_input)).setText("FLY-2026");
		screen.findViewById(R.id.a_exchange_doY).performClick();
		// The request answers through the main looper, so the looper has to run before results
		// holds anything.
		until(() -> !results.isEmpty());
		// The payload appears in JSONArray's own text form, with no spaces: one object with name
		// gold and count 100.
		assertEquals("200 [{\"name\":\"gold\",\"count\":100}]", results.get(0));
		assertEquals(List.of("FLY-2026"), GameUtilActions.EXCHANGED);
		// After a successful redeem the exchange screen closes itself.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void failuresGiveTheirCodesAndLeaveRedeemingOpen() throws Exception {
		ProductsTaskHandler.products(app, "WRONG", listener);
		until(() -> results.size() == 1);
		assertEquals("504 不存在可兑换物品", results.get(0));

		// Points KENG_URL at an address where the request fails, which gives 508 (network request
		// failed); it is set back to null afterwards so the later requests use the normal URL.
		ShareManager.updateKey("KENG_URL", "http://127.0.0.1:9/");
		ProductsTaskHandler.products(app, "WRONG", listener);
		until(() -> results.size() == 2);
		assertEquals("508 网络请求失败", results.get(1));
		ShareManager.updateKey("KENG_URL", null);

		set(API.class, "_appKey", null);
		// With no app key the handler answers 505 (manifest configuration incomplete) before
		// returning, so results.get(2) is read without waiting.
		ProductsTaskHandler.products(app, "WRONG", listener);
		assertEquals("505 AndroidManfest配置信息不完整", results.get(2));
		// API.init restores the key. The last request then shows that redeeming still works after
		// the failures, and an empty product list arrives as "200 []".
		API.init(app);
		GameUtilActions.CODES.put("AGAIN", new JSONArray());
		ProductsTaskHandler.products(app, "AGAIN", listener);
		until(() -> results.size() == 4);
		assertEquals("200 []", results.get(3));
	}
}
