package com.lanvotec.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Lanvotec analytics service: keeps the events and sessions it is given, in
 * order, and logs them.
 */
public class Analytics
{
	public static final List<String> EVENTS = new ArrayList<String>();

	public static synchronized void logEvent(Context context, String appKey, String event, Map<String, String> params)
	{
		EVENTS.add(event + (params != null ? params.toString() : ""));
		Log.d("Analytics", "event " + event + " " + params);
	}

	public static synchronized void startSession(Context context, String appKey)
	{
		EVENTS.add("startSession");
	}

	public static synchronized void endSession(Context context, String appKey)
	{
		EVENTS.add("endSession");
	}
}
