/*
 * Lists the account settings under a nav bar with a back button. Each id from getClickableIds
 * reaches onClick. The privacy row opens the policy and tracks its request, the phone row pushes
 * PhoneBindPage, logout shows a confirm prompt, and every other id pushes AccountEditPage with a
 * mode in its "type" extra.
 */
package com.elmetia.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.login.LoginManager;
import com.elmetia.page.BasePage;
import com.elmetia.ui.DialogHelper;

/**
 * The account settings: the privacy policy, binding a phone, the account's nickname, password and
 * e-mail, and logging out.
 */
public class SettingsPage extends BasePage
{
	public SettingsPage(Context context, Intent intent)
	{
		super(context, intent);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.settingsPage;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.settingsTitle);
		options.showBack = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.settingsPrivacy, IdRes.settingsLogout, IdRes.settingsBindPhone, IdRes.settingsNickname, IdRes.settingsPassword, IdRes.settingsBindEmail };
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == IdRes.settingsPrivacy)
		{
			// The returned tag is tracked, so releasing the page cancels the request.
			trackRequest(PageUtils.openPrivacyPolicy(getContext(), this));
		}
		else if (v.getId() == IdRes.settingsBindPhone)
		{
			pushPage(getContext(), new PhoneBindPage(getContext(), null, null));
		}
		else if (v.getId() == IdRes.settingsLogout)
		{
			// The prompt's negative button logs out, its positive one binds an e-mail first.
			DialogHelper.showLogoutPrompt(getContext(), this, LayoutRes.confirmDialog, StringRes.logoutPrompt, StringRes.logout, StringRes.bind_email);
		}
		else
		{
			// AccountEditPage's modes: 0 change password, 1 nickname, 2 bind e-mail, 3 set password.
			int mode = v.getId() == IdRes.settingsNickname ? 1 : v.getId() == IdRes.settingsBindEmail ? 2 : LoginManager.getCurrentUser().hasPassword() ? 0 : 3;
			// For the password row, the mode is 0 if the current user already has a password and 3
			// otherwise. That check reads the current user directly, so a user must be logged in.
			pushPage(getContext(), new AccountEditPage(getContext(), new Intent().putExtra("type", mode)));
		}
	}
}
