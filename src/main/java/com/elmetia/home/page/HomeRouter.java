/*
 * Pushes a new HomePage, built on the app context with no Intent, whenever showPage runs.
 */
package com.elmetia.home.page;

import com.elmetia.core.AppContext;
import com.elmetia.core.ui.BaseController;
import com.elmetia.widget.ControllerManager;

/**
 * The home tab: opens the home page.
 */
public class HomeRouter extends BaseController
{
	public HomeRouter(ControllerManager manager)
	{
		super(manager);
	}

	@Override
	protected void showPage()
	{
		pushPage(new HomePage(AppContext.getContext(), null), null, null);
	}
}
