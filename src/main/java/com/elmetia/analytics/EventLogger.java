/*
 * Forwards events and session start and end calls to the Analytics library under one of two keys
 * from BaseInfo, the Kt key or the Game key, and skips any call whose key is null or empty. A
 * static flag lets logUsage send its fixed event only until a logEvent call with the Kt key set,
 * or setLogEnabled(false), turns it off.
 */
package com.elmetia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lanvotec.analytics.Analytics;
import com.elmetia.model.BaseInfo;

import java.util.Map;

public class EventLogger {

	/**
	 * Read only by logUsage and cleared by each logEvent call that finds the Kt key set, including
	 * the call logUsage itself makes.
	 */
	private static boolean logEnabled = true;
	
	public static void initialize(Context context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			Analytics.startSession(context, BaseInfo.analyticsKeyForKt);
		}
	}
	
	public static void logEvent(Context context, String event, Map<String, String> params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			logEnabled = false;
			Analytics.logEvent(context, BaseInfo.analyticsKeyForKt, event, params);	
		}
	}
	
	public static void logEventSilently(Context context, String event, Map<String, String> params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			Analytics.logEvent(context, BaseInfo.analyticsKeyForKt, event, params);	
		}
	}

	/**
	 * 事件统计，与 logEvent 相同，但不屏蔽默认统计。
	 */
	public static void logInternalEvent(Context context, String tag, Map<String, String> keyValues) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			Analytics.logEvent(context, BaseInfo.analyticsKeyForKt, tag, keyValues);
		}
	}

	public static void logEventNoop(Context context, String event) {
		
	}
	
	/**
	 * Opens the Game key session; initialize opens the Kt key session, and no method here ends
	 * that one.
	 */
	public static void startSession(Context context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.startSession(context, BaseInfo.analyticsKeyForGame);
		}
	}
	
	public static void endSession(Context context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.endSession(context, BaseInfo.analyticsKeyForGame);
		}
	}
	
	public static void logEventAlt(Context context, String event, Map<String, String> params) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.logEvent(context, BaseInfo.analyticsKeyForGame, event, params);
		}
	}
	
	/**
	 * With the Kt key set, the first call sends elmetia_used with null params and clears the flag,
	 * so a second call sends nothing until setLogEnabled(true). With the key empty, nothing is
	 * sent and the flag stays true.
	 */
	public static void logUsage(Context context) {
		if (logEnabled) {
			logEvent(context, "elmetia_used", null);
		}
	}
	
	public static void setLogEnabled(boolean enabled) {
		EventLogger.logEnabled = enabled;
	}
}
