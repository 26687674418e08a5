/*
 * Lets the user request a password-reset email. The typed address is checked with a local regex,
 * which shows its own toast on failure, and only then sent through AccountApi.forgetPassword. On
 * success a dialog that cannot be cancelled shows the message with the address, and its OK button
 * goes back. Errors go to PageUtils.showError. A second button opens PhoneLoginPage with the same
 * login settings.
 */
package com.elmetia.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.KeyboardUtil;
import com.elmetia.account.api.AccountApi;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PageViewFactory.NavBarOptions;
import com.elmetia.form.FormSubmitHelper;
import com.elmetia.form.InputValidator;
import com.elmetia.form.RequiredRule;
import com.elmetia.page.BasePage;
import com.elmetia.login.LoginSettings;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.DialogBuilder;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * email reset page
 * 
 */
public class EmailResetPage extends BasePage {
	private LoginSettings loginSettings;
	private FormSubmitHelper formHelper;

	public EmailResetPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		if (paramObjects != null) {
			loginSettings = (LoginSettings) paramObjects.get("login_settings");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Held as a final local so the request and dialog callbacks can use it after onClick
		// returns.
		final Activity activity = (Activity) getContext();
		if (id == IdRes.resetSubmitButton) {
			KeyboardUtil.hideKeyboard(v);
			EditText emailET = (EditText) getRootView().findViewById(IdRes.resetEmailEdit);
			final String email = emailET.getEditableText().toString();
			// isValidEmail shows its own toast; on false no request is sent and no loading
			// indicator appears.
			if (isValidEmail(activity, email)) {
				showLoading();
				int tag = AccountApi.forgetPassword(email, new KTNetRequestListener() {

					@Override
					public void onNetRequestComplete(KTNetRequest req, boolean result, Object succeedObj, Object failedObj) {
						hideLoading();
						if (result) {
							DialogBuilder dialogBuilder = new DialogBuilder(activity, LayoutRes.alertDialog);
							// The address the user typed is put into the resetMailSent text
							// through String.format.
							dialogBuilder.setMessage(String.format(activity.getString(StringRes.resetMailSent), email));
							dialogBuilder.setPositiveButton(activity.getString(StringRes.dialogOk), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handleBack(activity);
								}
							});
							// Because the dialog cannot be cancelled, its OK button, which calls
							// handleBack, is the only way out of it.
							dialogBuilder.setCancelable(false);
							dialogBuilder.show();
						} else {
							PageUtils.showError(failedObj);
						}
					}
				});
				trackRequest(tag);
			}
		} else if (id == IdRes.resetLoginButton) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("login_settings", loginSettings);
			// Passes the same login settings to a new PhoneLoginPage pushed on top rather than going
			// back.
			PhoneLoginPage page = new PhoneLoginPage(getContext(), null, params);
			pushPage(getContext(), page);
		}
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { IdRes.resetSubmitButton, IdRes.resetLoginButton };
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.emailReset;
	}

	@Override
	protected void onContentCreated(Context context, View rootView) {
		super.onContentCreated(context, rootView);
		formHelper = new FormSubmitHelper(rootView.findViewById(IdRes.resetSubmitButton));
		TextView emailTV = (TextView) rootView.findViewById(IdRes.resetEmailEdit);
		InputValidator emailValidator = new InputValidator(emailTV);
		emailValidator.addRule(RequiredRule.getInstance());
		// Only RequiredRule is registered here; the full format check runs in isValidEmail at
		// submit time.
		formHelper.addValidator(emailValidator);

		formHelper.start();
	}

	@Override
	protected View createView(Context context) {
		NavBarOptions options = new NavBarOptions();
		options.showBack = true;
		options.title = context.getString(StringRes.emailResetTitle);
		return PageViewFactory.createNavBar(context, this, options);
	}

	private boolean isValidEmail(Context context, String email) {
		boolean result = false;
		// Null or empty input shows emptyEmail and returns false without running the regex.
		if (email == null || email.length() < 1) {
			ToastUtil.show(StringRes.emptyEmail);
		} else {
			String check = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			result = matcher.matches();
			if (!result) {
				ToastUtil.show(StringRes.invalidEmail);
			}
		}
		return result;
	}

	/**
	 * Dereferences loginSettings, so it relies on paramObjects having carried the "login_settings"
	 * entry.
	 */
	protected int getLoginType() {
		return loginSettings.loginType;
	}

	/**
	 * Overridden empty, so no skin is applied to this page's views.
	 */
	@Override
	protected void applySkin(Context context, View rootView, int skin) {};
}
