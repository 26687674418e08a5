package com.lanvotec.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Hashtable;

/**
 * An SNS plugin (an outside SDK's adapter), loaded by class name from the manifest meta-data
 * ELMETIA_SNS_PLUGINS.
 */
public abstract class KTPlugin {
	/** The SNS type, e.g. "weibo". */
	public abstract String getName(Context context);

	public abstract String getLocalizedName(Context context);

	public abstract Drawable getIcon(Context context, String size);

	/**
	 * region is null when any region counts; KTSNS.execute always asks with null before running an
	 * action.
	 */
	public abstract boolean supports(String action, String region);

	public abstract Object getProperty(String key);

	/** Runs an action ("authorize", "post_status", "friends") and reports to the callback. */
	public abstract void execute(Activity activity, String action, Hashtable<String, Object> params, KTPluginExecutor.Callback callback);
}
