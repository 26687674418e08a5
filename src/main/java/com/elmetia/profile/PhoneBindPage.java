/*
 * Phone-binding page built on PhoneAccountPage: the overrides give the base class this layout's
 * view ids, and onClick adds the bind action on top of the base click handling. When the logged-in
 * user has no password, a password field is shown and must pass Tools.isValidPassword. Only then
 * is AccountApi.bindPhone called with the selected country's subtitle, the phone number, the
 * password and the verification code. A successful bind sets the user's password value to 1,
 * copies the phone fields from the reply, saves the user, posts a phone-bind notification and
 * leaves the page.
 */
package com.elmetia.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.account.api.AccountApi;
import com.elmetia.account.login.PhoneAccountPage;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.login.LoginManager;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;

import java.util.HashMap;

public class PhoneBindPage extends PhoneAccountPage 
{
	public PhoneBindPage(Context context,Intent intent,HashMap<String,Object> paramObject){
		super(context,intent,paramObject);
	}
	
	public void onClick(View v)
	{
		// Base handling runs first for every click, including the country and verify-code buttons
		// listed in getClickableIds.
		super.onClick(v);
		int id =v.getId();
		if(id==IdRes.phone_bind_action){
			String phoneNumber = ((TextView) getRootView().findViewById(getPhoneViewId())).getText().toString();
			String verifyCode = ((TextView) getRootView().findViewById(getVerifyCodeViewId())).getText().toString();
			String password=null;
			UserModel loginUser =LoginManager.getCurrentUser();
			// password stays null for users who already have one, so bindPhone is sent without it.
			if (!loginUser.hasPassword()) {
				password =  ((TextView)getRootView().findViewById(getPasswordViewId())).getText().toString();
			}
		
			// 检测密码
			boolean passwordOk =false;
			// Users with a password skip the check; for others an invalid value stops the submit
			// and no request is made.
			if (!loginUser.hasPassword()) {
				if (Tools.isValidPassword(getContext(), password)) {
					passwordOk= true;
				} else {
					passwordOk = false;
				}
			} else {
				passwordOk = true;
			}

			if (passwordOk) {
				AccountApi.bindPhone(currentCountry.subtitle, phoneNumber, password, verifyCode, 
					new KTNetRequestListener() {
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							if (success) {
								// The password value is set to 1 on success whether or not a
								// password was sent with the request.
								LoginManager.getCurrentUser().password=1;
								UserModel user =(UserModel)successObj;
								UserModel loginUser=LoginManager.getCurrentUser();
								loginUser.phoneNumber = user.phoneNumber;
								loginUser.phoneRegionCode = user.phoneRegionCode;
								LoginManager.saveUser(getContext());
								ToastUtil.show(StringRes.bind_phone_success);
								NotificationCenter.postNotification(new Notification(
										"elmetia.notification.account.phone.bind"));
								handleBack(getContext());
							} else {
								PageUtils.showError(failureObj);
							}
						}
					});
			}
		}
	}
	
	@Override
	protected int[] getClickableIds()
	{
		return new int[]{IdRes.phone_bind_action,IdRes.phone_bind_country,IdRes.phone_bind_verify_button};
	}
	
	@Override
	protected int getLayoutId()
    {
        return LayoutRes.phone_bind;
    }
	
	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		super.onContentCreated(context, contentView);
		UserModel loginUser =LoginManager.getCurrentUser();
		// Reveals the password field only for users without a password, matching the check in
		// onClick.
		if (!loginUser.hasPassword()) {
			contentView.findViewById(getPasswordViewId()).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options =new PageViewFactory.NavBarOptions();
		options.showBack=true;
		options.title=context.getString(StringRes.bind_phone);
		return PageViewFactory.createNavBar(context, this, options);
	}
	
	@Override
	protected int getThemeId() {
		return 0;
	}

	@Override
	protected void applySkin(Context context, View contentView, int skinId) {
		
	}
	
	@Override
	protected int getVerifyButtonId() {
		return IdRes.phone_bind_verify_button;
	}

	@Override
	protected int getVerifyCodeViewId() {
		return IdRes.phone_bind_verify_code;
	}

	@Override
	protected int getCountryViewId() {
		return IdRes.phone_bind_country;
	}

	@Override
	protected int getActionViewId() {
		return IdRes.phone_bind_action;
	}

	@Override
	protected int getPhoneViewId() {
		return IdRes.phone_bind_phone;
	}

	@Override
	protected int getPasswordViewId() {
		UserModel loginUser =LoginManager.getCurrentUser();
		// Returns 0 for users who already have a password, since no password field is used for
		// them.
		return loginUser.hasPassword()?0:IdRes.phone_bind_password;
	}
	
	@Override
	protected int getRequestType() {
		return 1;
	}
}
