/*
 * Shows one of four account edit forms on one layout, picked by the integer "type" extra read in
 * the constructor: 0 changes the password, 1 the nickname, 2 binds an email, 3 sets a password.
 * Once the layout is inflated, every input is hidden. The chosen setup method then reveals its own
 * views and attaches a submit handler, and applyInputRules wires validators to the submit button.
 * Each handler checks the input locally, showing a toast on failure, then sends an AccountApi
 * request and leaves the page on success. The nickname, email and set-password paths also update
 * the LoginManager user, save it and post a notification.
 */
package com.elmetia.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KeyboardUtil;
import com.elmetia.account.api.AccountApi;
import com.elmetia.core.AppContext;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.form.FormSubmitHelper;
import com.elmetia.form.InputValidator;
import com.elmetia.form.LengthRule;
import com.elmetia.form.RequiredRule;
import com.elmetia.page.BasePage;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTError;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;

import java.util.regex.Pattern;

public class AccountEditPage extends BasePage
{
	/**
	 * Edit mode taken from the "type" extra; a missing extra gives 0, the password-change form.
	 */
	private int mode;
	/**
	 * User read from LoginManager at construction; the setup methods read it and build request
	 * models from loginUser.copy().
	 */
	private UserModel loginUser;
	private EditText primaryInput;
	private EditText secondaryInput;
	private TextView submitButton;
	private TextView hintView;
	/**
	 * Container row for the second input; each mode shows it together with secondaryInput.
	 */
	private View secondaryRow;
	
	public AccountEditPage(Context context,Intent intent) {
		super(context, intent);
		mode = intent.getIntExtra("type", 0);
		loginUser = LoginManager.getCurrentUser();
	}
	
	@Override
	protected int getLayoutId()
	{
		return LayoutRes.account_edit;
	}
	
	@Override
	protected void onContentCreated(Context context, View contentView) 
	{
		super.onContentCreated(context, contentView);
		initViews(contentView);
		// setupMode must run after initViews, because the finds assign the fields it uses and the
		// hiding gives each mode a blank form to reveal from.
		setupMode();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	public void initViews(View contentView)
	{	
		primaryInput = (EditText) contentView.findViewById(IdRes.edit_primary_input);
		secondaryInput = (EditText) contentView.findViewById(IdRes.edit_secondary_input);
		submitButton = (TextView) contentView.findViewById(IdRes.edit_submit);
		hintView = (TextView) contentView.findViewById(IdRes.edit_hint);
		secondaryRow = contentView.findViewById(IdRes.edit_secondary_row);
		// Everything starts hidden so that each mode shows only its own views; applyInputRules and
		// checkPassword later read secondaryInput's visibility to tell the modes apart.
		submitButton.setVisibility(View.GONE);
		secondaryRow.setVisibility(View.GONE);
		hintView.setVisibility(View.GONE);
		primaryInput.setVisibility(View.GONE);
		secondaryInput.setVisibility(View.GONE);
	}
	
	public void setupNicknameMode()
	{
		Context context = getContext();
		primaryInput.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(StringRes.nickname_tip);
		setTitle(context.getString(StringRes.modify_nickname));
		String nickHintFormat = context.getString(StringRes.nickname_hint);
		// Bounds 1 and 128 fill the hint format and match the LengthRule that applyInputRules puts
		// on this field in mode 1.
		String nickHint = String.format(nickHintFormat, 1, 128);
		primaryInput.setHint(nickHint);
		primaryInput.setText(loginUser.nickname);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(primaryInput);
				// The local check only rejects an empty nickname; the 1 to 128 length bound is
				// attached through applyInputRules.
				if (checkNickname(primaryInput.getText().toString())) {
					// The request model is built from loginUser.copy() with the typed nickname;
					// loginUser's own nickname is assigned in the success callback from the
					// server's reply.
					UserModel um = loginUser.copy();
					um.nickname = primaryInput.getText().toString();
					showLoading();
					int tag = AccountApi.modifyNickname(um, new KTNetRequestListener() {
						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							hideLoading();
							if (success) {
								UserModel user = (UserModel) successObj;
								// The page field is set first; the local of the same name declared
								// next shadows it and holds LoginManager's current user, which is
								// the user that gets saved.
								loginUser.nickname = user.nickname;
								UserModel loginUser = LoginManager.getCurrentUser();
								if (loginUser != null) {
									loginUser.nickname = user.nickname;
									LoginManager.saveUser(getContext());
									NotificationCenter
											.postNotification("com.elmetia.notification.account.nickname.changed");
								}
								ToastUtil.show(StringRes.modify_success);
								handleBack(AppContext.getContext());
							} else {
								PageUtils.showError(failureObj);
							}
						}
					});
					trackRequest(tag);
				}
			}

		});
	}
	public void setupPasswordChangeMode()
	{
		final Activity context = (Activity) getContext();
		setTitle(context.getString(StringRes.change_password));
		primaryInput.setVisibility(View.VISIBLE);
		secondaryInput.setVisibility(View.VISIBLE);
		secondaryRow.setVisibility(View.VISIBLE);

		// The password input type masks the text, and the length filter stops typing past 18
		// characters, the same upper bound that checkPassword uses.
		primaryInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
		primaryInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		primaryInput.setHint(context.getString(StringRes.old_password_hint));
		secondaryInput.setHint(context.getString(StringRes.new_password_hint));
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardUtil.hideKeyboard(getRootView());

				String oldPassword = primaryInput.getText().toString();
				String newPassword = secondaryInput.getText().toString();
				// Both fields go through checkPassword, which here takes the visible-secondary
				// branch, so an empty field shows password_empty instead of the length message.
				if (checkPassword(oldPassword) && checkPassword(newPassword)) {
					// An unchanged password is stopped locally with a toast, and no request is
					// sent.
					if (newPassword.equals(oldPassword)) {
						ToastUtil.show(StringRes.password_unchanged);
					} else {
						int tag = AccountApi.resetPassword(oldPassword, newPassword, new KTNetRequestListener() {
							@Override
							public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
								if (success) {
									ToastUtil.show(StringRes.modify_success);
									handleBack(AppContext.getContext());
								} else {
									PageUtils.showError(failureObj);
								}
							}

						});
						trackRequest(tag);
					}
				}
			}
		});
	}
	
	public void setupEmailBindMode()
	{
		final Activity context = (Activity) getContext();
		setTitle(context.getString(StringRes.bind_email));
		primaryInput.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.VISIBLE);
		// The tip text differs when Tools reports a current account.
		if (Tools.getCurrentAccount() != null) {
			hintView.setText(StringRes.bind_email_account_tip);
		} else {
			hintView.setText(StringRes.bind_email_tip);
		}
		primaryInput.setHint(context.getString(StringRes.email_hint));
		// A password value of 0 on the user adds the password row; the click handler then requires
		// a valid password and sends it with the email.
		if (loginUser.password == 0) {
			secondaryInput.setVisibility(View.VISIBLE);
			secondaryRow.setVisibility(View.VISIBLE);
			String passHint = context.getString(StringRes.password_hint);
			secondaryInput.setHint(passHint);
		}
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard only when some view in the activity holds focus.
				if (context.getCurrentFocus() != null) {
					KeyboardUtil.hideKeyboard(primaryInput);
				}
				// Stays null when the user's password value is non-zero, so modifyProfile receives
				// no password.
				String password = null;
				if (checkEmail(primaryInput.getText().toString())) {
					if (loginUser.password == 0) {
						if (checkPassword(secondaryInput.getText().toString())) {
							password = secondaryInput.getText().toString();
						} else {
							// An invalid password aborts the submit; checkPassword has already
							// shown its toast.
							return;
						}
					}
					UserModel um = loginUser.copy();
					um.email = primaryInput.getText().toString();
					AccountApi.modifyProfile(um, password, null, new KTNetRequestListener() {
						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							if (success) {
								UserModel user = (UserModel) successObj;
								UserModel loginUser = LoginManager.getCurrentUser();
								if (loginUser != null) {
									loginUser.email = user.email;
									loginUser.password = user.password;
									LoginManager.saveUser(context);
									NotificationCenter.postNotification(new Notification(
											"elmetia.notification.account.email.bind"));
								}
								ToastUtil.show(StringRes.bind_email_success);
								handleBack(AppContext.getContext());
							} else {
									if (failureObj instanceof KTError) {
										KTError error = (KTError) failureObj;
										// Error code 150211 gets its own email_bind_error toast;
										// any other KTError goes to PageUtils.showError.
										if (error.code == 150211) {
											ToastUtil.show(StringRes.email_bind_error);
										} else {
											PageUtils.showError(failureObj);
										}
									}
								}
							}
					});
				}
			}
		});

	}
	
	public void setupPasswordSetMode()
	{
		final Activity context = (Activity) getContext();
		setTitle(context.getString(StringRes.set_password));
		
		primaryInput.setVisibility(View.VISIBLE);
		primaryInput.setHint(context.getString(StringRes.new_password_hint));
		// Same masking and 18-character cap as the change form; here the new password goes in the
		// primary field.
		primaryInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
		primaryInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.getCurrentFocus() != null) {
					KeyboardUtil.hideKeyboard(primaryInput);
				}
				// checkPassword sees secondaryInput hidden here, so an empty value shows the 6 to
				// 18 length message rather than password_empty.
				if (checkPassword(primaryInput.getText().toString())) {
					// The copied user is sent as it is, with the password passed as a separate
					// argument.
					UserModel um = loginUser.copy();
					AccountApi.modifyProfile(um, primaryInput.getText().toString(), null, new KTNetRequestListener() {
						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							if (success) {
								UserModel user = (UserModel) successObj;
								loginUser.password = user.password;
								UserModel loginUser = LoginManager.getCurrentUser();
								if (loginUser != null) {
									loginUser.password = user.password;
									LoginManager.saveUser(getContext());
									NotificationCenter
											.postNotification("com.elmetia.notification.account.password.set");
								}
								ToastUtil.show(StringRes.set_password_success);
								handleBack(AppContext.getContext());
							} else {
								PageUtils.showError(failureObj);
							}
					
						}
					});
				}
			}
		});
	}
	
	// mode 0: change password, 1: nickname, 2: bind email, 3: set password
	private void setupMode() 
	{
		// Any other value sets up no form and leaves every input hidden, but applyInputRules still
		// runs below.
		if (mode == 0) {
			setupPasswordChangeMode();
		} else if (mode == 1) {
			setupNicknameMode();
		} else if (mode == 2) {
			setupEmailBindMode();
		} else if (mode == 3) {
			setupPasswordSetMode();
		}
		// the input verify required
		applyInputRules(mode);
	}
	/**
	 * Must run after the mode setup, since whether a secondary validator exists depends on
	 * secondaryInput having been made visible; in every mode the primary validator is added last,
	 * just before start().
	 */
	private void applyInputRules(int state)
	{
		FormSubmitHelper formHelper = new FormSubmitHelper(submitButton);
		InputValidator primary = new InputValidator(primaryInput);
		InputValidator secondary = null;
		// Null in modes 1 and 3, where the second field stays hidden; in mode 2 it exists only for
		// users whose password value is 0.
		if (secondaryInput.getVisibility() == View.VISIBLE) {
			secondary = new InputValidator(secondaryInput);
		}
		switch (state)
		{
		case 0:
			PageUtils.applyCondition(primary);
			PageUtils.applyCondition(secondary);
			// In mode 0 the new-password field is registered with the form helper before the
			// old-password field added below.
			formHelper.addValidator(secondary);
			break;
		case 3:
			PageUtils.applyCondition(primary);
			break;
		case 2:
			// The email field only needs to be non-empty here; its format is checked by checkEmail
			// on submit.
			primary.addRule(RequiredRule.getInstance());
			if (secondary != null) {
				PageUtils.applyCondition(secondary);
				formHelper.addValidator(secondary);
			}
			break;
		case 1:
			// Same 1 to 128 bounds as those shown in the nickname hint.
			LengthRule lengthRule = new LengthRule(1, 128);
			primary.addRule(lengthRule);
			break;
		default:
			break;
		}
		formHelper.addValidator(primary);
		formHelper.start();
	}


	private void setTitle(String title)
	{
	}
	
	private boolean checkEmail(String email) 
	{
		if (ToastUtil.isEmpty(email)) {
			ToastUtil.show(StringRes.email_hint);
			return false;
		}

		Pattern mailMatcher = Pattern
				.compile("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$");
		if (!mailMatcher.matcher(email).matches()) {
			ToastUtil.show(StringRes.email_invalid);
			return false;
		}

		return true;
	}
	
	private boolean checkNickname(String nickname) {
		if (ToastUtil.isEmpty(nickname)) {
			ToastUtil.show(StringRes.nickname_hint);
			return false;
		}
		return true;
	}
	
	private boolean checkPassword(String password) {
		Context context = getContext();
		// With the second field hidden, as in mode 3, an empty password shows the 6 to 18 length
		// message; with it visible, as in modes 0 and 2, it shows password_empty.
		if (secondaryInput == null || secondaryInput.getVisibility() == View.GONE) {
			if (password == null || password.length() < 1) {
				String lengthFormat = context.getString(StringRes.password_length_format);
				ToastUtil.show(String.format(lengthFormat, 6, 18));
				return false;
			}
		} else if (ToastUtil.isEmpty(password)) {
			ToastUtil.show(StringRes.password_empty);
			return false;
		}
		// 检测 length
		if (Tools.getByteLength(password) > 18
				|| Tools.getByteLength(password) < 6) {
			String lengthFormat = context.getString(StringRes.password_length_format);
			ToastUtil.show(String.format(lengthFormat, 6, 18));
			return false;
		}
		// 检测 密码
		if (!password.matches("^[a-zA-Z0-9_]+$")) {
			ToastUtil.show(StringRes.password_invalid);
			return false;
		}
		return true;
	}
	
	@Override
	public void release(Context context) 
	{
		// Hides the keyboard before handing off to the base release.
		KeyboardUtil.hideKeyboard(primaryInput);
		super.release(context);
	}
	
	@Override
	public int[] getClickableIds() {
		return new int[] {};
	};
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected View createView(Context context) 
	{
		final PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.showBack = true;
		// The nav bar title is chosen by mode here, because createView builds the bar; a mode
		// outside 0 to 3 leaves the title unset.
		if (mode == 0) {
			options.title = context.getString(StringRes.change_password);
		} else if (mode == 1) {
			options.title = context.getString(StringRes.modify_nickname);
		} else if (mode == 2) {
			options.title = context.getString(StringRes.bind_email);
		} else if (mode == 3) {
			options.title = context.getString(StringRes.set_password);
		}
		return PageViewFactory.createNavBar(context, this, options);
	}
}
