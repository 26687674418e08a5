package com.elmetia.open;

/**
 * The server-driven feature bits (16384: show the integration warning).
 */
public class LanvotecFeatureManager
{
	public static long features;

	/**
	 * This is true when any bit of feature is set in features; for example, features 16385 has
	 * 16384.
	 */
	public static boolean hasFeature(long feature)
	{
		return (features & feature) != 0;
	}
}
