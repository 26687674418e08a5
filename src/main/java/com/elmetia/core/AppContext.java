package com.elmetia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPluginError;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The community SDK's contexts: the application's and the activity in front, which the pages need.
 */
public class AppContext {
	private static Context appContext;
	private static Activity activity;

	/**
	 * An activity passed in becomes the front activity at once. Lifecycle callbacks are registered
	 * only when the application context changes, so repeated init calls do not register them
	 * twice.
	 */
	public static void init(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity a, Bundle b) {
				}

				public void onActivityStarted(Activity a) {
				}

				public void onActivityResumed(Activity a) {
					// The latest resumed activity becomes the front one, and listeners are told
					// through the notification.
					activity = a;
					NotificationCenter.postNotification("elmetia.notification.core.activity.resume");
				}

				public void onActivityPaused(Activity a) {
				}

				public void onActivityStopped(Activity a) {
				}

				public void onActivitySaveInstanceState(Activity a, Bundle b) {
				}

				public void onActivityDestroyed(Activity a) {
					// Cleared only if it is still the stored one, so a newer front activity is not
					// lost. A destroyed activity is never kept.
					if (activity == a) {
						activity = null;
					}
				}
			});
		}
	}

	/** The activity in front, or the application before there is one. */
	public static Context getContext() {
		return activity != null ? activity : appContext;
	}

	/**
	 * Same as getContext: the front activity, or else the application.
	 */
	public static Context getInstance() {
		return getContext();
	}

	public static String getAppSecret() {
		return getMetaData("ELMETIA_APPSECRET");
	}

	/** An application meta-data value, null when absent. */
	public static String getMetaData(String name) {
		// Needs init to have run, since appContext is read here.
		try {
			Bundle data = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static final Hashtable<String, ArrayList<KTPluginError>> integrationErrors = new Hashtable<String, ArrayList<KTPluginError>>();

	/** The plugins' integration errors by plugin name, shown by the panel's warning badge. */
	public static Hashtable<String, ArrayList<KTPluginError>> getIntegrationErrors() {
		// The live table is returned, not a copy. Hashtable synchronises each single call.
		return integrationErrors;
	}
}
