/*
 * Phone and password login built on PhoneAccountPage, which owns the validation and the country
 * picker; this page has no verify code, since its verify ids are 0. It restores the last country
 * and phone number from LoginManager and runs loginWithPhone from the action button. A success
 * passes control to LoginManager.finishLogin. Repeated failures with error 150202 on one number
 * lead to a dialog that offers registration, which pushes PhoneRegisterPage just as the register
 * button does.
 */
package com.elmetia.account.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvotec.notification.NotificationCenter;
import com.elmetia.core.CountryCodes;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PageViewFactory.NavBarOptions;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.DialogBuilder;

import java.util.HashMap;

public class PhoneLoginPage extends PhoneAccountPage {

	/**
	 * Counts failures with code 150202 across all numbers. It is reset only when the retry dialog
	 * is shown.
	 */
	private int failedLoginCount = 0;
	/**
	 * Number used in the last failed 150202 attempt; failing again with the same number is what
	 * can bring up the retry dialog.
	 */
	private String lastPhoneNumber;
	final boolean supportsAutofill;
	private LoginSettings loginSettings;

	public PhoneLoginPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		supportsAutofill = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
		this.loginSettings = (LoginSettings) paramObjects.get("login_settings");
		NotificationCenter.addObserver(this, "elmetia.notification.login.sns.request");
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.login_phone;
	}

	@Override
	protected View createView(Context context) {
		View view = null;
		boolean isGameLogin = LoginManager.isGameLogin() && loginSettings.mode != 1;
		if (!isGameLogin) {
			NavBarOptions options = new NavBarOptions();
			options.showBack = true;
			options.title = context.getString(StringRes.phone_login_title);
			view = PageViewFactory.createNavBar(context, this, options);
		}
		return view;
	}

	@Override
	protected void onContentCreated(Context context, View container) {
		super.onContentCreated(context, container);

		// Runs after the base class has picked a country from the locale; a saved country code,
		// when present, replaces it.
		String defaultCountryCode = LoginManager.getLastCountryCode();
		if (!TextUtils.isEmpty(defaultCountryCode)) {
			currentCountry = CountryCodes.find(context, defaultCountryCode);
			// refreshCountry clears the phone field, so the saved number has to be filled in after
			// it.
			refreshCountry();
		}

		String phoneNumber = LoginManager.getLastPhoneNumber();
		if (phoneNumber != null) {
			EditText phoneView = (EditText) container.findViewById(IdRes.phone_number_edit);
			phoneView.setText(phoneNumber);
			if (supportsAutofill) {
			}
		}
	}

	@Override
	public void release(Context context) {
		// Releasing forgets the last failed number but keeps failedLoginCount.
		lastPhoneNumber = null;
		super.release(context);
	}

	@Override
	public void onClick(View v) {
		// The base onClick runs first and handles the country button.
		super.onClick(v);

		final int id = v.getId();

		// login
		if (id == IdRes.phone_login_button) {
			hideKeyboard();

			View container = getRootView();
			EditText phoneView = (EditText) container.findViewById(IdRes.phone_number_edit);
			final String phoneNumber = phoneView.getEditableText().toString();
			EditText passwordView = (EditText) container.findViewById(IdRes.password_edit);
			final String password = passwordView.getEditableText().toString();

			showLoading();

			LoginManager.loginWithPhone(currentCountry, phoneNumber, password, new KTAccountManager.KTLoginListener() {
				@Override
				public void onLoginResult(boolean success, KTUser user, KTError error) {
					hideLoading();

					if (success) {
						ToastUtil.show(StringRes.login_success);

						LoginManager.finishLogin(getContext(), loginSettings, PhoneLoginPage.this);
					} else {
						// A first failure with number A counts 1 and stores A; a second with A
						// counts 2, shows the dialog and resets to 0. Switching numbers does not
						// reset the count, so failures with A, then B, then B show the dialog on
						// the third. Other error codes leave the count alone.
						if (error.code == 150202) {
							failedLoginCount++;

							// same phone number
							if (phoneNumber.equals(lastPhoneNumber)) {
								if (failedLoginCount >= 2) {
									failedLoginCount = 0;
									showRetryDialog();
								} else {
									ToastUtil.show(error.description);
								}
							} else {
								lastPhoneNumber = phoneNumber;
								ToastUtil.show(error.description);
							}
						} else {
							ToastUtil.show(error.description);
						}
					}
				}
			});
		}
		// register
		else if (id == IdRes.phone_register_button) {
			HashMap<String, Object> paramObjects = new HashMap<String, Object>();
			paramObjects.put("login_settings", loginSettings);
			PhoneRegisterPage registerController = new PhoneRegisterPage(getContext(), null, paramObjects);
			pushPage(getContext(), registerController);
		}
		else if (id == IdRes.back_button) {
			handleBack(getContext());
		}
	}

	private void showRetryDialog() {
		Context context = getContext();

		DialogBuilder builder = new DialogBuilder(context, LayoutRes.dialog_confirm);
		builder.setMessage(context.getString(StringRes.login_failed_retry));
		// Cancel has no action of its own.
		builder.setNegativeButton(context.getString(StringRes.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Register opens PhoneRegisterPage with the same settings entry as the register button.
		builder.setPositiveButton(context.getString(StringRes.register), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HashMap<String, Object> paramObjects = new HashMap<String, Object>();
				paramObjects.put("login_settings", loginSettings);
				PhoneRegisterPage registerController = new PhoneRegisterPage(getContext(), null, paramObjects);
				pushPage(getContext(), registerController);
			}
		});
		builder.show();
	}

	@Override
	protected int[] getClickableIds() {
		// country_code_button is listed so that its taps reach the base onClick, which opens the
		// country menu.
		return new int[] { IdRes.phone_login_button, IdRes.phone_register_button, IdRes.back_button, IdRes.country_code_button };
	}

	@Override
	protected int getThemeId() {
		return loginSettings.themeId;
	}

	@Override
	protected void applySkin(Context context, View view, int themeid) {
	}

	@Override
	protected int getVerifyButtonId() {
		return 0;
	}

	@Override
	protected int getVerifyCodeViewId() {
		return 0;
	}

	@Override
	protected int getCountryViewId() {
		return IdRes.country_code_button;
	}

	@Override
	protected int getActionViewId() {
		return IdRes.phone_login_button;
	}

	@Override
	protected int getPhoneViewId() {
		return IdRes.phone_number_edit;
	}

	@Override
	protected int getPasswordViewId() {
		return IdRes.password_edit;
	}

	@Override
	protected int getRequestType() {
		// Only the verify-code request in PhoneAccountPage reads this value, and this page never
		// sends that request because it has no verify button.
		return 0;
	}
}
