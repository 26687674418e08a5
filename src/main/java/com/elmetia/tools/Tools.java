package com.elmetia.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small text helpers for the pages and cells.
 */
public class Tools
{
	/** A time in milliseconds as "yyyy-MM-dd HH:mm". */
	public static String formatTime(Context context, long millis)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
