package com.elmetia.core.ui;

import android.content.Context;
import android.view.animation.Animation;

import com.lanvotec.notification.NotificationCenter;
import com.elmetia.core.AppContext;
import com.elmetia.page.BasePage;
import com.elmetia.widget.ControllerManager;

import java.util.Observer;

/**
 * A tab's router: when its tab is activated it clears the shared page stack and shows its first
 * page (showPage).
 */
public abstract class BaseController
{
	private ControllerManager manager;

	public BaseController(ControllerManager manager)
	{
		this.manager = manager;
	}

	/** Pushes the tab's first page. */
	protected abstract void showPage();

	/** Called after the first page is shown. */
	public void onOpen()
	{
	}

	/** Called when the tab is left. */
	public void clearShareState()
	{
	}

	/**
	 * This only makes the router current. Unlike activate, it neither clears the page stack nor
	 * calls onOpen.
	 */
	public void show()
	{
		if (manager != null)
		{
			manager.setRouter(this);
		}
	}

	public void hide()
	{
		clearShareState();
	}

	public void activate()
	{
		if (manager != null)
		{
			// This must come before reset, which acts only when this router is the manager's
			// current one.
			manager.setRouter(this);
			reset();
			onOpen();
		}
	}

	/** Shows the first page again, when this router's tab is the current one. */
	public void reset()
	{
		// A router whose tab isn't current leaves the shared stack alone.
		if (manager != null && manager.getRouter() == this)
		{
			manager.clear(AppContext.getContext());
			showPage();
		}
	}

	public void open(Context context, Object in, Object out)
	{
		// in and out play no part. Opening always shows the first page again.
		reset();
	}

	public void pushPage(BasePage page, Animation in, Animation out)
	{
		// Must not be called after destroy, which sets manager to null.
		manager.push(AppContext.getContext(), page, in, out);
	}

	public void destroy()
	{
		// A subclass that observes notifications is unregistered here, so it stops hearing them
		// once the tab is gone.
		if (this instanceof Observer)
		{
			NotificationCenter.removeObserver((Observer) this);
		}
		manager = null;
	}
}
