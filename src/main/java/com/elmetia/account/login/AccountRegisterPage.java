/*
 * Registers an account with the login page's form and validators, under its own title. The
 * forgotten-password link is hidden. Both trimmed fields go to LoginManager.registerWithAccount.
 * The inherited onLoginResult handles the answer, ignoring it after release and finishing the
 * login on success.
 */
package com.elmetia.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;

import java.util.HashMap;

/**
 * Registers a new account by name and password ("login_settings": the LoginSettings).
 */
public class AccountRegisterPage extends AccountLoginPage
{
	public AccountRegisterPage(Context context, Intent intent, HashMap<String, Object> params)
	{
		super(context, intent, params);
		// This overwrites what the parent read from "settings", so this page takes its settings
		// from "login_settings".
		settings = (LoginSettings) params.get("login_settings");
	}

	@Override
	protected int getTitleId()
	{
		return StringRes.accountRegisterTitle;
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		super.onContentCreated(context, contentView);
		contentView.findViewById(IdRes.accountForgetPassword).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// It does not call super.onClick, so the reset branch never runs; every click submits.
		hideKeyboard();
		showLoading();
		LoginManager.registerWithAccount(text(IdRes.accountName), text(IdRes.accountPassword), this);
	}
}
