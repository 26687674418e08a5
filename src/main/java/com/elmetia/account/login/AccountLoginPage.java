/*
 * A page for logging in with an account name and a password. onContentCreated ties a
 * FormSubmitHelper to the submit button: the name gets a required rule and the password gets
 * PageUtils' conditions. A click either opens the e-mail reset page or shows loading and calls
 * LoginManager.loginWithAccount with both fields trimmed. The page is its own login listener, and
 * success finishes the login with the settings. Subclasses change the title, the click and the
 * params key that settings come from.
 */
package com.elmetia.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.form.FormSubmitHelper;
import com.elmetia.form.InputValidator;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.elmetia.page.BasePage;

import java.util.HashMap;

/**
 * Login with an account name and password ("settings": the LoginSettings); a forgotten password
 * is reset by e-mail (EmailResetPage).
 */
public class AccountLoginPage extends BasePage implements KTAccountManager.KTLoginListener
{
	/**
	 * It is protected so a subclass can refill it from another params key; if the key is absent it
	 * stays null and is passed on as is.
	 */
	protected LoginSettings settings;
	private FormSubmitHelper form;

	public AccountLoginPage(Context context, Intent intent, HashMap<String, Object> params)
	{
		super(context, intent, params);
		// params must not be null here, or the constructor throws.
		settings = (LoginSettings) params.get("settings");
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.accountLogin;
	}

	/**
	 * This is not an override; createView reads it, so a subclass changes the title by overriding
	 * this method alone.
	 */
	protected int getTitleId()
	{
		return StringRes.accountLoginTitle;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(getTitleId());
		options.showBack = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.accountSubmit, IdRes.accountForgetPassword };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		form = new FormSubmitHelper(contentView.findViewById(IdRes.accountSubmit));
		form.addValidator(field(IdRes.accountName));
		// The password does not get the required rule; its rules come only from
		// PageUtils.applyCondition.
		InputValidator password = new InputValidator((TextView) contentView.findViewById(IdRes.accountPassword));
		PageUtils.applyCondition(password);
		form.addValidator(password);
		form.start();
	}

	private InputValidator field(int id)
	{
		InputValidator v = new InputValidator((TextView) getContentView().findViewById(id));
		v.addRule(com.elmetia.form.RequiredRule.getInstance());
		return v;
	}

	protected String text(int id)
	{
		// The text is trimmed, so " bob " is sent as "bob".
		return ((TextView) getContentView().findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v)
	{
		// getClickableIds lists only two views, so any click that is not the reset link counts as
		// a submit.
		hideKeyboard();
		if (v.getId() == IdRes.accountForgetPassword)
		{
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The settings go under "login_settings", the key the register pages read them from.
			params.put("login_settings", settings);
			pushPage(getContext(), new EmailResetPage(getContext(), null, params));
			return;
		}
		showLoading();
		LoginManager.loginWithAccount(text(IdRes.accountName), text(IdRes.accountPassword), this);
	}

	@Override
	public void onLoginResult(boolean success, KTUser user, KTError error)
	{
		// The page may be released while the request runs; a late result is then dropped without
		// touching views.
		if (isReleased())
		{
			return;
		}
		hideLoading();
		if (success)
		{
			LoginManager.finishLogin(getContext(), settings, this);
		}
		else
		{
			PageUtils.showError(error);
		}
	}

	@Override
	public void release(Context context)
	{
		// form is still null if the content was never created.
		if (form != null)
		{
			form.release();
		}
		super.release(context);
	}
}
