/*
 * Checks how PayTaskHandler chooses among the payment channels and routes calls to them.
 * LibPayAlipay and LibPayTelecom3 record each call in their CALLS and answer unpaid unless an id
 * was marked with setPaid. The listener writes each callback into heard as "pay|query success id".
 * setUp destroys any earlier handler and resets the mobile priority and both channels' records,
 * because all of these are static and would otherwise carry over between tests. Tests run the main
 * looper before they read heard.
 */
package cymezo.dorletor.pay;

import static testing.Statics.set;
import static testing.Wait.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorletor.agent.R;
import com.dorletor.flyDog.egame.MainActivity;
import com.dorletor.pay.LibPayAlipay.LibPayAlipay;
import com.dorletor.pay.libpaytelecom3.LibPayTelecom3;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cymezo.dorletor.agent.activity.PayActivity;
import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.general.ShareManager;
import stub.GameServer;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final List<String> heard = new ArrayList<String>();
	private final OnPayListener listener = new OnPayListener() {
		@Override
		public void onPostPay(boolean isSuccess, int id) {
			heard.add("pay " + isSuccess + " " + id);
		}

		@Override
		public void onPostQuery(boolean isSuccess, int id) {
			heard.add("query " + isSuccess + " " + id);
		}
	};
	private Activity game;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		GameServer.reset();
		OnlineTaskHandler.destroy();
		ShareManager.init(RuntimeEnvironment.getApplication());
		if (PayTaskHandler.getInstance() != null) {
			PayTaskHandler.getInstance().destroy();
		}
		PayTaskHandler.setMobilePriority(0);
		LibPayAlipay.reset();
		LibPayTelecom3.reset();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * With no names the handler starts its default set of channels; names limits it to the
	 * channels given.
	 */
	private PayTaskHandler initPay(String... names) {
		PayTaskHandler pay = PayTaskHandler.init(game);
		if (names.length == 0) {
			pay.initPay(listener);
		} else {
			pay.initPay(listener, names);
		}
		return pay;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paysAndQueriesThroughTheDefaultChannel() {
		PayTaskHandler pay = initPay();
		// Id 1 is never marked paid, so it gives "pay false 1"; id 2 is marked before its query,
		// so it gives "query true 2".
		pay.pay(1);
		idle();
		LibPayAlipay.setPaid(2);
		pay.query(2);
		idle();
		assertEquals(Arrays.asList("pay false 1", "query true 2"), heard);
		// The amount request goes to alipay, which has no fee table and so gives null.
		assertNull(pay.getPayAmount(3));
		// login, resume and pause go to telecom3 while activityResult goes to alipay's result;
		// login("alipay") gives false and leaves no call in alipay's record.
		assertTrue(pay.login());
		assertFalse(pay.login("alipay"));
		pay.resume();
		pay.pause();
		pay.activityResult(7, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("pay 1", "query 2", "amount 3", "result 7"), LibPayAlipay.CALLS);
		assertEquals(Arrays.asList("login", "resume", "pause"), LibPayTelecom3.CALLS);
	}

	@Test
	public void choosesTheChannel() {
		PayTaskHandler pay = initPay("telecom3", "alipay");
		// Without a channel name, "default" resolves to alipay and "ignore" to telecom3. With
		// mobile priority 1, "default" resolves to telecom3.
		assertEquals("alipay", pay.getPayChannelString("default"));
		assertEquals("telecom3", pay.getPayChannelString("ignore"));
		PayTaskHandler.setMobilePriority(1);
		assertEquals("telecom3", pay.getPayChannelString("default"));
		// pay(1) follows the default and goes to telecom3, while pay(2, "alipay") goes to the
		// channel it names.
		pay.pay(1);
		pay.pay(2, "alipay");
		idle();
		assertEquals(Arrays.asList("pay 1"), LibPayTelecom3.CALLS);
		assertEquals(Arrays.asList("pay 2"), LibPayAlipay.CALLS);
		pay.destroy();
		// The priority is still 1, yet a handler started with alipay alone resolves "default" to
		// alipay.
		assertEquals("alipay", initPay("alipay").getPayChannelString("default"));
	}

	@Test
	public void theOnlineListDecidesWhichChannelsStart() throws Exception {
		// The online pay_use list leaves alipay out, so a payment naming it reaches no channel.
		// Telecom3 records resume, from MainActivity resuming, before pay 1.
		GameServer.PARAMETERS.put("pay_use", "[\"telecom3\",\"unionpay\"]");
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
		PayTaskHandler pay = PayTaskHandler.getInstance();
		pay.pay(1);
		pay.pay(2, "alipay");
		idle();
		assertEquals(Arrays.asList("resume", "pay 1"), LibPayTelecom3.CALLS);
		assertTrue(LibPayAlipay.CALLS.isEmpty());
	}

	@Test
	public void aMalformedOnlineListKeepsTheGivenOne() throws Exception {
		set(OnlineTaskHandler.class, "_data", new JSONObject("{\"data\":[{\"name\":\"pay_use\",\"value\":\"telecom3\"}]}"));
		// Here pay_use is a plain string, not a JSON array, so the given list (alipay only) stays
		// in force: telecom3 answers as unknown with 404, and alipay pays id 2 as unpaid.
		PayTaskHandler pay = initPay("alipay");
		pay.pay(1, "telecom3");
		pay.pay(2, "alipay");
		idle();
		assertEquals(Arrays.asList("pay false 404", "pay false 2"), heard);
	}

	@Test
	public void anUnknownChannelAnswers404() {
		PayTaskHandler pay = initPay();
		// An unknown channel answers false with 404 in place of the id, shows the toast "Sorry,
		// payment is not supported for now" and touches no channel.
		pay.pay(1, "wechat");
		pay.query(2, "wechat");
		idle();
		assertEquals(Arrays.asList("pay false 404", "query false 404"), heard);
		assertEquals("抱歉，暂时不支持支付", ShadowToast.getTextOfLatestToast());
		assertTrue(LibPayAlipay.CALLS.isEmpty() && LibPayTelecom3.CALLS.isEmpty());
	}

	@Test
	public void thePayScreenPaysThroughEitherChannel() {
		initPay();
		PayActivity.start(game, 5, 6, "alipay", "金币");
		Intent intent = shadowOf(game).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// keng_other_pay pays the second id, 6, through the channel named in start (alipay), and
		// then the screen closes.
		screen.findViewById(R.id.keng_other_pay).performClick();
		assertTrue(screen.isFinishing());
		// A second screen built from the same intent: keng_msg_pay pays the first id, 5, through
		// telecom3.
		Robolectric.buildActivity(PayActivity.class, intent).setup().get().findViewById(R.id.keng_msg_pay).performClick();
		// When the named channel is telecom3, no screen is started and id 8 is paid through
		// telecom3 directly.
		PayActivity.start(game, 7, 8, "telecom3", "金币");
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(Arrays.asList("pay false 6", "pay false 5", "pay false 8"), heard);
		assertEquals(Arrays.asList("pay 6"), LibPayAlipay.CALLS);
		assertEquals(Arrays.asList("pay 5", "pay 8"), LibPayTelecom3.CALLS);
	}
}
