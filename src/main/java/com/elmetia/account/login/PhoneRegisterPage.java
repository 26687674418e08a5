/*
 * A phone registration page built on PhoneAccountPage. The get...ViewId overrides name which
 * phoneRegister views hold the country, number, password, verify code, verify button and submit
 * button. Every click goes to super.onClick first, and a submit then calls
 * LoginManager.registerWithPhone. On success a toast shows and the login is finished with the
 * settings from "login_settings"; otherwise the error is shown.
 */
package com.elmetia.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;

import java.util.HashMap;

/**
 * Registers an account by phone: a verify code sent by SMS, then the number, code and a password.
 */
public class PhoneRegisterPage extends PhoneAccountPage {
	private LoginSettings loginSettings;

	public PhoneRegisterPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		loginSettings = (LoginSettings) paramObjects.get("login_settings");
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.phoneRegister;
	}

	@Override
	protected View createView(Context context) {
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.showBack = true;
		options.title = context.getString(StringRes.phoneRegisterTitle);
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { IdRes.phoneRegisterSubmit, IdRes.phoneRegisterCountry, IdRes.phoneRegisterVerifyButton };
	}

	@Override
	public void onClick(View v) {
		// super runs first for every click, including the country and verify-button clicks, which
		// this method does not handle itself.
		super.onClick(v);
		if (v.getId() == IdRes.phoneRegisterSubmit) {
			hideKeyboard();
			showLoading();
			// The arguments go in this order: country, number, password, then the verify code.
			LoginManager.registerWithPhone(currentCountry, text(IdRes.phoneRegisterNumber), text(IdRes.phoneRegisterPassword), text(IdRes.phoneRegisterVerifyCode),
					new KTAccountManager.KTLoginListener() {
						@Override
						public void onLoginResult(boolean success, KTUser user, KTError error) {
							hideLoading();
							if (success) {
								ToastUtil.show(StringRes.login_success);
								LoginManager.finishLogin(getContext(), loginSettings, PhoneRegisterPage.this);
							} else {
								PageUtils.showError(error);
							}
						}
					});
		}
	}

	private String text(int id) {
		// The text is not trimmed, unlike AccountLoginPage.text, so "138 " is sent with its
		// trailing space.
		return ((TextView) getRootView().findViewById(id)).getText().toString();
	}

	@Override
	protected int getVerifyButtonId() {
		return IdRes.phoneRegisterVerifyButton;
	}

	@Override
	protected int getVerifyCodeViewId() {
		return IdRes.phoneRegisterVerifyCode;
	}

	@Override
	protected int getCountryViewId() {
		return IdRes.phoneRegisterCountry;
	}

	@Override
	protected int getActionViewId() {
		return IdRes.phoneRegisterSubmit;
	}

	@Override
	protected int getPhoneViewId() {
		return IdRes.phoneRegisterNumber;
	}

	@Override
	protected int getPasswordViewId() {
		return IdRes.phoneRegisterPassword;
	}

	@Override
	protected int getRequestType() {
		return 0;
	}
}
