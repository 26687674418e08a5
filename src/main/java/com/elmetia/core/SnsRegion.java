package com.elmetia.core;

import java.util.Locale;

/**
 * Which social networks to offer: 0 the Chinese ones, 1 the international ones, by the device's
 * language.
 */
public class SnsRegion
{
	public static int getType()
	{
		// Compares the language only, so Chinese of any region gives 0.
		return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? 0 : 1;
	}
}
