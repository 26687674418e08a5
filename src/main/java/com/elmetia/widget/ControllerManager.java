package com.elmetia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.elmetia.core.ui.BaseController;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.page.BasePage;

import java.util.ArrayList;

/**
 * The page stack: the top page's view is shown in the root view, the others wait below it. A page
 * is paused when another covers it and resumed when it is uncovered again.
 */
public class ControllerManager
{
	private FrameLayout rootView;
	private ArrayList<BasePage> stack = new ArrayList<BasePage>();
	private BaseController router;

	public ControllerManager(Context context)
	{
		rootView = new FrameLayout(context);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getRootView()
	{
		return rootView;
	}

	public void push(Context context, BasePage page, Animation in, Animation out)
	{
		// The covered page is paused and hidden before the new one is added, so only the top view
		// shows in the frame.
		BasePage top = getCurrent();
		if (top != null)
		{
			top.onPause();
			top.getRootView().setVisibility(View.GONE);
		}
		// The controller is set and the page is on the stack before onAttach, so a push from
		// onAttach lands above it.
		page.setController(this);
		stack.add(page);
		rootView.addView(page.getRootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.onAttach(context);
	}

	public BasePage getCurrent()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	public int getStackSize()
	{
		return stack.size();
	}

	public void pop(Context context)
	{
		BasePage top = getCurrent();
		if (top != null)
		{
			// The page leaves the stack first, so getCurrent then returns the page below.
			remove(context, top);
			BasePage below = getCurrent();
			if (below != null)
			{
				below.getRootView().setVisibility(View.VISIBLE);
				below.onResume();
			}
		}
	}

	private void remove(Context context, BasePage page)
	{
		// The order is: out of the stack, paused, view removed, then released.
		stack.remove(page);
		page.onPause();
		rootView.removeView(page.getRootView());
		page.release(context);
	}

	/** Releases every page. */
	public void clear(Context context)
	{
		while (!stack.isEmpty())
		{
			// Pages go top first; those below are released without being resumed.
			remove(context, getCurrent());
		}
	}

	/** Closes the host: the panel when this is its page stack, or else this stack. */
	public void close(Context context)
	{
		// This is an identity check against the panel's own stack.
		if (PanelLauncher.getTabHost() == this)
		{
			PanelLauncher.close();
		}
		else
		{
			destroy(context);
		}
	}

	public void destroy(Context context)
	{
		clear(context);
		// The router is dropped before the onDestroy hook runs.
		router = null;
		onDestroy(context);
	}

	public void onDestroy(Context context)
	{
	}

	public BaseController getRouter()
	{
		return router;
	}

	public void setRouter(BaseController router)
	{
		this.router = router;
	}
}
