/*
 * Keeps the login flag of one shared Core instance, written only through setLoggedIn.
 */
package com.elmetia.core;

/**
 * The community core's session state.
 */
public class Core
{
	private static final Core instance = new Core();
	private boolean loggedIn;

	public static Core instance()
	{
		return instance;
	}

	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}
}
