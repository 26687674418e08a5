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

/**
 * The account settings: the privacy policy, binding a phone and logging out.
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
		return new int[] { IdRes.settingsPrivacy, IdRes.settingsLogout, IdRes.settingsBindPhone };
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == IdRes.settingsPrivacy)
		{
			trackRequest(PageUtils.startRequest(getContext(), this));
		}
		else if (v.getId() == IdRes.settingsBindPhone)
		{
			pushPage(getContext(), new PhoneBindPage(getContext(), null, null));
		}
		else
		{
			LoginManager.logout();
		}
	}
}
