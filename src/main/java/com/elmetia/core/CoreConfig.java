package com.elmetia.core;

import android.text.TextUtils;

import com.elmetia.model.BaseInfo;

/**
 * Switches of the community SDK, following the server's base info (update after each parse).
 */
public class CoreConfig {
	/**
	 * Set only by update. The other switches below keep whatever value they are given.
	 */
	public static boolean enabled;
	public static boolean mainPanelEnabled;
	public static boolean homeTabEnabled;
	public static boolean communityEnabled;
	public static boolean friendsEnabled;
	public static boolean analyticsEnabled;
	public static boolean interstitialEnabled;
	public static boolean newPanel;
	public static boolean skipTargetModule;
	public static boolean showLikeCount;

	/** Modules 0 to 2 of the base info are the main page, the discussion and the user pages. */
	public static void update() {
		enabled = BaseInfo.isEnabled();
		mainPanelEnabled = enabled;
		homeTabEnabled = enabled && BaseInfo.isModuleEnabled(0);
		communityEnabled = enabled && BaseInfo.isModuleEnabled(1);
		friendsEnabled = enabled && BaseInfo.isModuleEnabled(2);
		// Analytics also need a non-empty analyticsKeyForKt.
		analyticsEnabled = enabled && !TextUtils.isEmpty(BaseInfo.analyticsKeyForKt);
	}
}
