package com.elmetia.login;

/**
 * How the login pages show and behave.
 */
public class LoginSettings {
	/** 0: the entry page closes at once; 1: no game-user layout and no nav bar. */
	public int mode;
	public int navigationStyle;
	public int themeId;
	public boolean snsEnabled = true;
	public int loginType;
	/**
	 * Set from login()'s forceLogin argument.
	 */
	public boolean forceLogin;
}
