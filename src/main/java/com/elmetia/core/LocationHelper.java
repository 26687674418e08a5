/*
 * Static helpers over the system LocationManager, which is fetched afresh from AppContext's
 * current context on every call.
 */
package com.elmetia.core;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's location service, for the nearby-players page.
 */
public class LocationHelper
{
	private static LocationManager manager()
	{
		return (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static boolean isLocationEnabled()
	{
		LocationManager m = manager();
		// Location counts as enabled when either the GPS or the network provider is on.
		return m.isProviderEnabled(LocationManager.GPS_PROVIDER) || m.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** The best enabled provider, or null. */
	public static String getBestProvider()
	{
		// Passing true restricts the choice to providers that are enabled.
		return manager().getBestProvider(new Criteria(), true);
	}

	public static void requestUpdates(String provider, LocationListener listener)
	{
		// With 0 ms and 0 m, every update the provider gives is delivered, on the main looper.
		manager().requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
	}

	public static void removeUpdates(LocationListener listener)
	{
		// It stops only the updates requested with this same listener object.
		manager().removeUpdates(listener);
	}
}
