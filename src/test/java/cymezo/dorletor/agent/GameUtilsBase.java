/*
 * A base class for the game utility tests: before each test it starts the servers, initialises the
 * SDK helpers on the Robolectric application and clears their static state so no test sees
 * another's singletons, pay setup or recorded calls. JUnit runs this @Before before any @Before in
 * a subclass.
 */
package cymezo.dorletor.agent;

import static testing.Statics.set;

import android.app.Application;

import com.dorletor.extend.umeng.UMengPlugin;
import com.dorletor.libumeng.UmengAgent;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.ProductsTaskHandler;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.pay.manager.PayManager;
import stub.GameServer;
import stub.StubServer;

/** What the game utility tests share: the stand-in server, the SDK's start and its singletons reset. */
public abstract class GameUtilsBase {

	/**
	 * The Robolectric application, used as the SDK's context and for reading activities started
	 * from it.
	 */
	protected Application app;

	@Before
	public void setUpSdk() throws Exception {
		StubServer.start();
		GameServer.reset();
		app = RuntimeEnvironment.getApplication();
		ShareManager.init(app);
		API.init(app);
		RUtils.init(app);
		// The reflective resets after this line null the handler singletons and the APK task, so
		// the next getInstance or download builds from scratch.
		RUtils.setStartRunCall(null);
		set(OnlineTaskHandler.class, "mContext", app);
		set(OnlineTaskHandler.class, "_data", null);
		set(GameTaskHandler.class, "mSingleCommonTaskHandler", null);
		set(ExitTaskHandler.class, "mSingle", null);
		set(ProductsTaskHandler.class, "_isGet", false);
		set(ApkHandler.class, "_task", null);
		// PayManager is not reset through reflection, so its pays and mobile priority are cleared
		// through its own methods instead.
		PayManager.getInstance().destroy();
		PayManager.getInstance().setMobilePriority(0);
		// Both recorders are static lists, cleared so each test sees only its own calls.
		UMengPlugin.CALLS.clear();
		UmengAgent.CALLS.clear();
	}
}
