package com.elmetia.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lanvotec.analytics.Analytics;
import com.elmetia.model.BaseInfo;

import java.util.Map;

/**
 * 事件统计。
 *
 */
public class EventLogger {

	/**
	 * Starts true so logUsage reports elmetia_used until logEvent or setLogEnabled(false) clears
	 * it; nothing shown sets it back to true except setLogEnabled.
	 */
	private static boolean logEnabled = true;

	/**
	 * 初始化统计。
	 */
	public static void initialize(Context context) {
		// Ends the session keyed by analyticsKeyForKt rather than starting one; with an empty key
		// nothing is sent.
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			Analytics.endSession(context, BaseInfo.analyticsKeyForKt);
		}
	}

	/**
	 * 事件统计。
	 * 
	 * @param tag
	 *            事件tag。
	 * @param keyValues
	 *            一组key-value属性及对应属性值。
	 */
	public static void logEvent(Context context, String tag, Map<String, String> keyValues) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			// Cleared before the send, so the default event stays off once any public logEvent
			// call is made with a key set, even if the send itself fails.
			logEnabled = false;	//已有事件上报后不再记录默认的 elmetia_used 事件
			Analytics.logEvent(context, BaseInfo.analyticsKeyForKt, tag, keyValues);
		}
	}

	/**
	 * 事件统计，与 logEvent 相同，但不屏蔽默认统计。
	 * 
	 * @param tag
	 *            事件tag。
	 * @param keyValues
	 *            一组key-value属性及对应属性值。
	 */
	public static void logInternalEvent(Context context, String tag, Map<String, String> keyValues) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForKt)) {
			Analytics.logEvent(context, BaseInfo.analyticsKeyForKt, tag, keyValues);
		}
	}

	/**
	 * 不做任何记录。
	 */
	public static void logEventNoop(Context context, String tag) {
	}

	/**
	 * 事件统计。
	 * 
	 * @param tag
	 *            事件tag。
	 * @param keyValues
	 *            一组key-value属性及对应属性值。
	 */
	public static void logEventAlt(Context context, String tag, Map<String, String> keyValues) {
		// Uses the game key, not the Kt key, and leaves logEnabled untouched.
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.logEvent(context, BaseInfo.analyticsKeyForGame, tag, keyValues);
		}
	}

	/**
	 * 开始session
	 */
	public static void startSession(Context context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.startSession(context, BaseInfo.analyticsKeyForGame);
		}
	}

	/**
	 * 结束session
	 */
	public static void endSession(Context context) {
		if (!TextUtils.isEmpty(BaseInfo.analyticsKeyForGame)) {
			Analytics.endSession(context, BaseInfo.analyticsKeyForGame);
		}
	}

	/**
	 * 未被屏蔽时记录默认的 elmetia_used 事件
	 */
	public static void logUsage(Context context) {
		if (logEnabled) {
			// Goes through logEvent, so a usage event with a key set also clears logEnabled and is
			// sent at most once until logEnabled is set true again.
			logEvent(context, "elmetia_used", null);
		}
	}

	/**
	 * 设置是否记录KtPlay的默认统计
	 */
	public static void setLogEnabled(boolean log) {
		logEnabled = log;
	}

}
