/*
 * Loads the SNS plugins once, on first use, from the comma-separated class names in the manifest
 * meta-data, then sends every lookup and action to the first plugin whose getName equals the
 * requested SNS type. The lookup helpers fall back to the raw type or to null when no plugin
 * matches. The action helpers build a parameter table and go through execute. When the plugin is
 * missing or does not support the action, execute reports code 11008 to the callback instead of
 * calling a plugin.
 */
package com.lanvotec.plugin.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elmetia.core.AppContext;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The SNS plugins named in the manifest meta-data ELMETIA_SNS_PLUGINS (class names, comma
 * separated), and their actions.
 */
public class KTSNS {
	/**
	 * Built by the first call to plugins() and kept from then on; a class that fails to load,
	 * instantiate or cast is skipped, so the list can be shorter than the meta-data.
	 */
	private static ArrayList<KTPlugin> plugins;

	/**
	 * Synchronized so two first calls cannot both build the list; with no meta-data the list stays
	 * empty and is not read again.
	 */
	private static synchronized ArrayList<KTPlugin> plugins() {
		if (plugins == null) {
			plugins = new ArrayList<KTPlugin>();
			String names = AppContext.getMetaData("ELMETIA_SNS_PLUGINS");
			for (String name : names == null ? new String[0] : names.split(",")) {
				try {
					// Each class needs a public no-argument constructor; names are trimmed, so
					// "a.B, c.D" loads both classes.
					plugins.add((KTPlugin) Class.forName(name.trim()).newInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return plugins;
	}

	/**
	 * Searches in manifest order and returns null when no plugin's name matches.
	 */
	private static KTPlugin find(Context context, String snsType) {
		for (KTPlugin p : plugins()) {
			if (p.getName(context).equals(snsType)) {
				return p;
			}
		}
		return null;
	}

	/** Region "China" or "International"; with inRegion false, a plugin of any region counts. */
	public static ArrayList<KTPlugin> pluginsWithActionSupported(Context context, String action, String region, boolean inRegion) {
		ArrayList<KTPlugin> list = new ArrayList<KTPlugin>();
		for (KTPlugin p : plugins()) {
			// A null region is how the any-region case is asked of each plugin.
			if (p.supports(action, inRegion ? region : null)) {
				list.add(p);
			}
		}
		return list;
	}

	public static String localizedName(Context context, String snsType, Locale locale) {
		KTPlugin p = find(context, snsType);
		return p != null ? p.getLocalizedName(context) : snsType;
	}

	public static Drawable localizedIcon(Context context, String snsType, String size, Locale locale) {
		KTPlugin p = find(context, snsType);
		return p != null ? p.getIcon(context, size) : null;
	}

	public static Object getProperty(Activity activity, String snsType, String key) {
		KTPlugin p = find(activity, snsType);
		return p != null ? p.getProperty(key) : null;
	}

	/** Reports a KTSNSUser to the callback. */
	public static void authorize(Activity activity, String snsType, KTPluginExecutor.Callback callback) {
		execute(activity, snsType, "authorize", new Hashtable<String, Object>(), callback);
	}

	/** Reports the authorized user's friends on the network, an ArrayList of KTSNSUser. */
	public static void friends(Activity activity, String snsType, KTPluginExecutor.Callback callback) {
		execute(activity, snsType, "friends", new Hashtable<String, Object>(), callback);
	}

	/** image: a URL, a file path, a Bitmap or null. */
	public static void postStatus(Activity activity, String snsType, String target, String title, String status, Object image, String url, KTPluginExecutor.Callback callback) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		put(params, "target", target);
		put(params, "title", title);
		put(params, "status", status);
		put(params, "image", image);
		put(params, "url", url);
		execute(activity, snsType, "post_status", params, callback);
	}

	/**
	 * Nulls are dropped because a Hashtable rejects null values, so an absent argument is simply
	 * missing from params.
	 */
	private static void put(Hashtable<String, Object> params, String key, Object value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	private static void execute(Activity activity, String snsType, String action, Hashtable<String, Object> params, KTPluginExecutor.Callback callback) {
		KTPlugin p = find(activity, snsType);
		// Support is checked with a null region, so no region filter applies here.
		if (p == null || !p.supports(action, null)) {
			// The failure is reported straight away on the caller's thread.
			callback.onExecutionFailure(new KTPluginError(11008, snsType + " cannot " + action));
		} else {
			p.execute(activity, action, params, callback);
		}
	}
}
