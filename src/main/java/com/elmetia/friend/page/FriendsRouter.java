/*
 * Pushes a new FriendsPage, built on the app context with no Intent, each time showPage runs.
 */
package com.elmetia.friend.page;

import com.elmetia.core.AppContext;
import com.elmetia.core.ui.BaseController;
import com.elmetia.widget.ControllerManager;

/**
 * The friends tab: opens the friends page.
 */
public class FriendsRouter extends BaseController
{
	public FriendsRouter(ControllerManager manager)
	{
		super(manager);
	}

	@Override
	protected void showPage()
	{
		pushPage(new FriendsPage(AppContext.getContext(), null), null, null);
	}
}
