/*
 * Base for phone-number pages that builds a form around view ids supplied by subclasses; an id of
 * 0 leaves that part out. onContentCreated attaches validators for phone, password and verify code
 * to a submit helper for the action button. It also ties a verify-code button to the countdown
 * from ToastUtil.getVerifyCodeTimer. refreshCountry turns the 11-length rule on for China and off
 * for other countries, and clears the inputs. Subclasses call this onClick first, since it handles
 * the verify and country buttons, and then handle their own clicks.
 */
package com.elmetia.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.Countdown;
import com.lanvotec.util.KeyboardUtil;
import com.elmetia.account.api.AccountApi;
import com.elmetia.core.CountryCodes;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageUtils.MenuListener;
import com.elmetia.form.EnableRule;
import com.elmetia.form.FormSubmitHelper;
import com.elmetia.form.InputValidator;
import com.elmetia.form.LengthRule;
import com.elmetia.form.MinLengthRule;
import com.elmetia.form.RequiredRule;
import com.elmetia.form.InputRule;
import com.elmetia.model.DataRecord;
import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public abstract class PhoneAccountPage extends BasePage implements Countdown.Listener {
	/**
	 * The chosen country record. message holds the country code that is compared with "CN",
	 * subtitle the area code sent with verify requests, and title the name shown in the menu.
	 * Subclasses may set it and then call refreshCountry.
	 */
	protected DataRecord currentCountry;
	/**
	 * Created on the first switch to China and then reused, so that the same rule object can be
	 * removed when another country is picked.
	 */
	private InputRule phoneFormatter;
	private InputValidator phoneField;
	private InputValidator passwordField;
	private InputValidator verifyCodeField;
	private FormSubmitHelper actionButton;
	private FormSubmitHelper verifyCodeButton;
	private EnableRule timerEnabledRule;

	public PhoneAccountPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
	}

	// subclass should return proper view ids
	protected abstract int getVerifyButtonId();

	protected abstract int getVerifyCodeViewId();

	protected abstract int getCountryViewId();

	protected abstract int getActionViewId();

	protected abstract int getPhoneViewId();

	protected abstract int getPasswordViewId();

	protected abstract int getRequestType();

	@Override
	protected void onContentCreated(Context context, View container) {
		super.onContentCreated(context, container);

		final int actionViewId = getActionViewId();
		// Later steps and release call actionButton without a null check, so every subclass must
		// supply a real action view id.
		if (actionViewId != 0) {
			actionButton = new FormSubmitHelper(container.findViewById(actionViewId));
		}

		final int verifyButtonId = getVerifyButtonId();
		if (verifyButtonId != 0) {
			verifyCodeButton = new FormSubmitHelper(container.findViewById(verifyButtonId));

			final Countdown timer = ToastUtil.getVerifyCodeTimer();
			timer.setListener(this);

			// The verify button stays disabled while the countdown runs, in addition to the phone
			// validation added below.
			timerEnabledRule = new EnableRule() {
				@Override
				public boolean isSatisfied() {
					return !timer.isRunning();
				}
			};

			verifyCodeButton.addRule(timerEnabledRule);
		}

		final int phoneViewId = getPhoneViewId();
		if (phoneViewId != 0) {
			phoneField = new InputValidator((TextView) container.findViewById(phoneViewId));
			phoneField.addRule(RequiredRule.getInstance());
			// A phone number must be present and at least 2 characters long; refreshCountry may
			// add the 11-length rule for China.
			phoneField.addRule(new MinLengthRule(2));

			actionButton.addValidator(phoneField);

			if (verifyCodeButton != null) {
				verifyCodeButton.addValidator(phoneField);
			}
		}

		final int passwordViewId = getPasswordViewId();
		if (passwordViewId != 0) {
			TextView passwordView = (TextView) container.findViewById(passwordViewId);
			passwordView.setVisibility(View.VISIBLE);

			passwordField = new InputValidator(passwordView);
			// The password rules come from PageUtils.applyCondition, not from this class.
			PageUtils.applyCondition(passwordField);
			actionButton.addValidator(passwordField);
		}

		final int verifyCodeViewId = getVerifyCodeViewId();
		if (verifyCodeViewId != 0) {
			verifyCodeField = new InputValidator((TextView) container.findViewById(verifyCodeViewId));
			verifyCodeField.addRule(RequiredRule.getInstance());
			verifyCodeField.addRule(new MinLengthRule(2));

			actionButton.addValidator(verifyCodeField);
		}

		final int countryViewId = getCountryViewId();
		if (countryViewId != 0) {
			Locale locale = context.getResources().getConfiguration().locale;
			String currentCountryCode = locale.getCountry();

			// The country code taken from the locale is only a first guess. Subclasses may replace
			// it afterward, as PhoneLoginPage does. A locale without a listed country gets China,
			// the +86 the layouts show.
			if (currentCountryCode != null) {
				currentCountry = CountryCodes.find(context, currentCountryCode);
				if (currentCountry == null) {
					currentCountry = CountryCodes.find(context, "CN");
				}
				refreshCountry();
			}
		}

		// start is called only after every validator and rule has been attached.
		if (verifyCodeButton != null) {
			verifyCodeButton.start();
		}

		actionButton.start();
	}

	protected void refreshCountry() {
		if (currentCountry != null) {
			TextView countryCodeButton = (TextView) getRootView().findViewById(getCountryViewId());
			// Shows the country code and the area code joined by "+", for example "CN+86".
			countryCodeButton.setText(currentCountry.message + "+" + currentCountry.subtitle);

			// Choosing China adds LengthRule(11) to the phone field, and any other country removes
			// it. isValid then re-checks the current text at once.
			if ("CN".equalsIgnoreCase(currentCountry.message)) {
				if (phoneFormatter == null) {
					phoneFormatter = new LengthRule(11);
				}
				phoneField.addRule(phoneFormatter);
				phoneField.isValid();
			} else {
				phoneField.removeRule(phoneFormatter);
				phoneField.isValid();
			}

			// Every country change clears the phone, password and verify code fields. A subclass
			// that prefills them must therefore do so after calling refreshCountry.
			int phoneViewId = getPhoneViewId();
			if (phoneViewId != 0) {
				EditText phoneView = (EditText) getRootView().findViewById(phoneViewId);
				phoneView.setText("");
			}

			final int passwordViewId = getPasswordViewId();
			if (passwordViewId != 0) {
				EditText passwordView = (EditText) getRootView().findViewById(passwordViewId);
				passwordView.setText("");
			}

			final int verifyCodeViewId = getVerifyCodeViewId();
			if (verifyCodeViewId != 0) {
				EditText verifyCodeView = (EditText) getRootView().findViewById(verifyCodeViewId);
				verifyCodeView.setText("");
			}
		}
	}

	//
	// UI events
	//
	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == getVerifyButtonId()) {
			final String phoneAreaCode = currentCountry.subtitle;
			final String phoneNumber = ((TextView) getRootView().findViewById(getPhoneViewId())).getText().toString();

			// The button is disabled at once so a second tap cannot send another request. A
			// failure re-enables it; after a success the countdown rule and onTimerFinish govern
			// it.
			v.setEnabled(false);
			int tag = AccountApi.sendVerifyCode(phoneAreaCode, phoneNumber, getRequestType(), new KTNetRequestListener() {
				@Override
				public void onNetRequestComplete(KTNetRequest request, boolean success, Object result, Object error) {
					if (success) {
						final Countdown timer = ToastUtil.getVerifyCodeTimer();
						// A countdown already running from an earlier request is left alone rather
						// than restarted.
						if (!timer.isRunning()) {
							timer.start();
						}
						ToastUtil.show(StringRes.verify_code_sent);
					} else {
						v.setEnabled(true);
						PageUtils.showError(error);
					}
				}
			});
			trackRequest(tag);
		} else if (id == getCountryViewId()) {
			Context context = getContext();
			KeyboardUtil.hideKeyboard(getRootView());

			DataRecord dr = null;
			// The menu highlights the current country, or the locale's country before one is
			// chosen. indexOf gives -1 when neither is in the list.
			if (currentCountry != null) {
				dr = CountryCodes.find(getContext(), currentCountry.message);
			} else {
				Locale locale = getContext().getResources().getConfiguration().locale;
				String currentCountryCode = locale.getCountry();
				dr = CountryCodes.find(getContext(), currentCountryCode);
			}

			ArrayList<DataRecord> drList = CountryCodes.getAll(context);
			int defaultIndex = drList.indexOf(dr);

			PageUtils.showMenu(context, context.getString(StringRes.select_country), drList, defaultIndex, getRootView(), new MenuListener() {
				@Override
				public void onItemSelected(int which, Object item) {
					DataRecord dr = (DataRecord) item;
					// Picking the country already shown, compared by title, does nothing, so the
					// inputs are cleared only on a real change.
					if (!currentCountry.title.equals(dr.title)) {
						currentCountry = dr;
						refreshCountry();
					}
				}

				@Override
				public String getItemTitle(Object item) {
					DataRecord dr = (DataRecord) item;
					// A row shows the name followed by the area code; a title "China" with
					// subtitle "86" reads "China( +86 )".
					return dr.title + "( +" + dr.subtitle + " )";
				}

				@Override
				public void onMenuCancel() {
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A phone page released above this one detached the shared timer's listener; this page
		// takes it back, and a cooldown that ended meanwhile frees its verify button.
		if (verifyCodeButton != null) {
			final Countdown timer = ToastUtil.getVerifyCodeTimer();
			timer.setListener(this);
			if (!timer.isRunning()) {
				onTimerFinish(timer);
			}
		}
	}

	@Override
	public void release(Context context) {
		// The listener is cleared first, so the countdown stops calling into this page once it is
		// gone.
		ToastUtil.getVerifyCodeTimer().setListener(null);
		this.actionButton.release();

		if (this.verifyCodeButton != null) {
			this.verifyCodeButton.release();
		}

		super.release(context);
	}

	//
	// event handle
	//
	protected FormSubmitHelper getActionButton() {
		return actionButton;
	}

	/**
	 * This class registers itself with the timer only when it has a verify button, so
	 * verifyCodeButton is set whenever these callbacks run.
	 */
	@Override
	public void onTimerStart(Countdown timer) {
		verifyCodeButton.update();
	}

	@Override
	public void onTimerTick(Countdown timer, int countInSeconds) {
		TextView verifyButton = (TextView) getRootView().findViewById(getVerifyButtonId());
		// A tick of 42 shows "42 " followed by the localized seconds string.
		verifyButton.setText(countInSeconds + " " + getContext().getString(StringRes.seconds));
	}

	@Override
	public void onTimerFinish(Countdown timer) {
		// update re-checks the button against its rules now that the countdown has stopped, then
		// the label goes back to the get-code text.
		verifyCodeButton.update();
		TextView verifyButton = (TextView) getRootView().findViewById(getVerifyButtonId());
		verifyButton.setText(getContext().getString(StringRes.get_verify_code));
	}

}
