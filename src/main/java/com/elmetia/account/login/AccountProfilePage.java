/*
 * Shows a profile form after login, where the user can set a nickname, pick a gender from a menu
 * and choose an avatar photo. Submit encodes any picked photo as JPEG and calls
 * AccountApi.modifyProfile with no password. On success it saves the returned user and completes
 * login; on failure it shows the KTError description. The nav bar's skip button completes login
 * without saving anything. gender, avatarBitmap and pickerShowing hold the form state between
 * clicks and callbacks.
 */
package com.elmetia.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.KeyboardUtil;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.account.api.AccountApi;
import com.elmetia.activity.GetPhotoActivity;
import com.elmetia.activity.PhotoResultCallback;
import com.elmetia.activity.PhotoResultHolder;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageUtils.MenuListener;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PageViewFactory.NavBarOptions;
import com.elmetia.form.FormSubmitHelper;
import com.elmetia.form.InputValidator;
import com.elmetia.form.LengthRule;
import com.elmetia.form.RequiredRule;
import com.elmetia.page.BasePage;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTError;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;

import java.util.HashMap;

/**
 * 用户资料填写页面
 * 
 */
public class AccountProfilePage extends BasePage {
	/**
	 * Read from the "login_settings" entry of paramObjects and handed to
	 * LoginManager.completeLogin when the page finishes.
	 */
	private LoginSettings loginSettings;
	/**
	 * Stays null until GetPhotoActivity returns a bitmap; while null, submit sends no avatar data
	 * and the default drawable is only displayed.
	 */
	private Bitmap avatarBitmap;
	/**
	 * 0 means no choice yet; the menu sets 1 or 2. updateGenderLabel leaves the label untouched
	 * for 0.
	 */
	private int gender = 0;
	private FormSubmitHelper formHelper;
	/**
	 * Set when the gender menu opens and cleared on select or cancel, so repeated taps do not
	 * stack menus.
	 */
	private boolean pickerShowing;

	public AccountProfilePage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		if (paramObjects != null) {
			loginSettings = (LoginSettings) paramObjects.get("login_settings");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.profileSubmitButton) {
			String nickname = ((EditText) getRootView().findViewById(IdRes.profileNicknameEdit)).getText().toString();
			UserModel model = new UserModel();
			// Only gender and nickname are filled in; city and email keep their unset values, yet
			// modifyProfile still sends them.
			model.gender = gender;
			model.nickname = nickname;
			byte[] avatarData = null;
			if (avatarBitmap != null) {
				avatarData = BitmapUtil.bitmapToJpeg(avatarBitmap);
			}
			showLoading();
			// The null password makes modifyProfile leave out the password parameter.
			int tag = AccountApi.modifyProfile(model, null, avatarData, new KTNetRequestListener() {

				@Override
				public void onNetRequestComplete(KTNetRequest req, boolean result, Object succeedObj, Object failedObj) {
					hideLoading();
					if (result) {
						// The returned user is saved before finishWithLogin runs, so completeLogin
						// sees the updated profile.
						LoginManager.saveUserInfo(getContext(), (UserModel) succeedObj);
						finishWithLogin();
					} else {
						KTError err = (KTError) failedObj;
						ToastUtil.show(err.description);
					}
				}
			});
			trackRequest(tag);
		} else if (id == IdRes.profileGenderButton) {
			if (pickerShowing == false) {
				pickerShowing = true;
				KeyboardUtil.hideKeyboard(getRootView());
				PageUtils.showGenderMenu(getContext(), gender, getRootView(), new MenuListener() {

					@Override
					public void onItemSelected(int index, Object obj) {
						pickerShowing = false;
						// Maps the first menu item (index 0) to 1, shown as genderMale, and any
						// other index to 2, shown as genderFemale.
						gender = (index == 0) ? 1 : 2;
						updateGenderLabel();
					}

					@Override
					public void onMenuCancel() {
						pickerShowing = false;
					}

					@Override
					public String getItemTitle(Object item) {
						return null;
					}
				});

			}
		} else if (id == IdRes.profileAvatarImage) {
			Activity act = (Activity) getContext();
			Intent intent = new Intent();
			intent.setClass(act, GetPhotoActivity.class);
			intent.putExtra("need_crop", true);
			// PhotoResultHolder.callback is set before the activity starts so the picked photo
			// reaches this page; a later assignment replaces this callback.
			PhotoResultHolder.callback = new PhotoResultCallback() {
				
				@Override
				public void onPhotoResult(Bitmap bitmap, String path) {
					// A null bitmap leaves both the displayed avatar and avatarBitmap as they
					// were.
					if (bitmap != null) {
						avatarBitmap = bitmap;
						setAvatar(bitmap, 0);
					}
					
				}
			};
			act.startActivity(intent);
		}
	}

	private void updateGenderLabel() {
		TextView genderLabel = (TextView) getRootView().findViewById(IdRes.profileGenderText);
		if (gender == 1) {
			genderLabel.setText(StringRes.genderMale);
		} else if (gender == 2) {
			genderLabel.setText(StringRes.genderFemale);
		}
	}

	/**
	 * A given bitmap wins over drawableId, and the drawable is loaded only when avatar is null and
	 * the id is non-zero. The result is drawn as a circle with a 2-pixel white border; if both are
	 * empty, the ImageView gets null.
	 */
	private void setAvatar(Bitmap avatar, int drawableId) {
		if (avatar == null && drawableId != 0) {
			avatar = ((BitmapDrawable) getContext().getResources().getDrawable(drawableId)).getBitmap();
		}
		Bitmap avatarWithBorder = avatar;
		if (avatar != null) {
			int borderWidth = 2;
			avatarWithBorder = BitmapUtil.createCircleBitmapWithBorder(avatar, borderWidth, Color.WHITE);
		}
		ImageView avatarIV = (ImageView) getRootView().findViewById(IdRes.profileAvatarImage);
		avatarIV.setImageBitmap(avatarWithBorder);
	}

	@Override
	protected int[] getClickableIds() {
		return new int[] { IdRes.profileSubmitButton, IdRes.profileGenderButton, IdRes.profileAvatarImage };
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.accountProfile;
	}

	@Override
	protected void onContentCreated(Context context, View rootView) {
		super.onContentCreated(context, rootView);
		// Shows the default drawable without touching avatarBitmap, so the default image is never
		// uploaded.
		setAvatar(null, DrawableRes.defaultAvatar);
		formHelper = new FormSubmitHelper(rootView.findViewById(IdRes.profileSubmitButton));
		TextView nicknameTV = (TextView) rootView.findViewById(IdRes.profileNicknameEdit);
		InputValidator nicknameValidator = new InputValidator(nicknameTV);
		nicknameValidator.addRule(RequiredRule.getInstance());
		// Nickname must be non-empty and 1 to 128 characters long; start() runs after all
		// validators are added.
		nicknameValidator.addRule(new LengthRule(1, 128));
		formHelper.addValidator(nicknameValidator);
		formHelper.start();
	}

	@Override
	protected View createView(Context context) {
		NavBarOptions options = new NavBarOptions();
		options.title = context.getString(StringRes.profileTitle);
		options.style = 2;
		options.text = getContext().getString(StringRes.profileSkip);
		// The nav bar's text button, labelled profileSkip, completes login without submitting the
		// form.
		options.clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithLogin();
			}
		};
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	public void release(Context context) {
		// Drops the picked bitmap before the base class releases the page.
		avatarBitmap = null;
		super.release(context);
	}

	private void finishWithLogin() {
		// Login is completed first, then handleBack leaves this page.
		LoginManager.completeLogin(getContext(), loginSettings, this);
		handleBack(getContext());
	}

	protected int getLoginType() {
		return loginSettings.loginType;
	}
	
	/**
	 * Overridden empty, so BasePage's onResume does not run for this page.
	 */
	@Override
	public void onResume() {}
}
