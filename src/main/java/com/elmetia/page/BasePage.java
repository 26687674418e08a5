package com.elmetia.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KeyboardUtil;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.BaseController;
import com.elmetia.net.RequestManager;
import com.elmetia.widget.ControllerManager;
import com.elmetia.widget.PullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * A page on a ControllerManager's stack. Its view is the header from createView above the layout
 * from getLayoutId; onContentCreated binds the layout once it is inflated.
 */
public abstract class BasePage implements View.OnClickListener, Observer, Handler.Callback
{
	private Context context;
	private Intent intent;
	private ControllerManager controller;
	private FrameLayout rootView;
	private View contentView;
	private ProgressBar loadingView;
	private boolean released;
	private Handler handler;
	private ArrayList<Integer> requests = new ArrayList<Integer>();

	public BasePage(Context context, Intent intent)
	{
		this(context, intent, null);
	}

	/**
	 * params is not kept here. A subclass that needs it must read it in its own constructor.
	 */
	public BasePage(Context context, Intent intent, HashMap<String, Object> params)
	{
		this.context = context;
		// A null intent is replaced, so getIntent never returns null.
		this.intent = intent != null ? intent : new Intent();
	}

	protected int getLayoutId()
	{
		return 0;
	}

	/** The header above the content, usually a nav bar; null for none. */
	protected View createView(Context context)
	{
		return null;
	}

	protected void onContentCreated(Context context, View contentView)
	{
	}

	/** Ids in the content whose clicks go to onClick. */
	protected int[] getClickableIds()
	{
		return null;
	}

	/** Ids of the lists whose cells are released with the page. */
	public int[] getBindIds()
	{
		return null;
	}

	/** Ids of the views in the content that a pull down refreshes (inside a PullRefreshView). */
	public int[] getRefreshableViewIds()
	{
		return null;
	}

	/** Called when one of the refreshable views is pulled down. */
	public void onRefresh()
	{
	}

	/** Called when the page is put on its stack. */
	public void onAttach(Context context)
	{
	}

	/** Called when the page is uncovered again. */
	public void onResume()
	{
	}

	public void onPause()
	{
	}

	protected int getThemeId()
	{
		return 0;
	}

	/** Applies the theme from getThemeId to the content once it is created. */
	protected void applySkin(Context context, View contentView, int themeId)
	{
	}

	protected Hashtable<String, Object> getAnalyticsParams()
	{
		return null;
	}

	protected void onNotification(Notification notification)
	{
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Notifications that arrive after release are dropped.
		if (data instanceof Notification && !released)
		{
			onNotification((Notification) data);
		}
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * This throws ClassCastException when the page was built with a non-Activity context.
	 */
	public Activity getActivity()
	{
		return (Activity) context;
	}

	/** A main-looper handler whose messages go to handleMessage. */
	public Handler getHandler()
	{
		if (handler == null)
		{
			// The handler is created lazily, so release clears messages only when one was made.
			handler = new Handler(Looper.getMainLooper(), this);
		}
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	public void hideKeyboard()
	{
		if (rootView != null)
		{
			KeyboardUtil.hideKeyboard(rootView);
		}
	}

	public Intent getIntent()
	{
		return intent;
	}

	public View getRootView()
	{
		// The root is built once. It is assigned before building continues, so a getRootView call
		// from onContentCreated returns this partial root instead of recursing.
		if (rootView == null)
		{
			rootView = new FrameLayout(context);
			LinearLayout page = new LinearLayout(context);
			page.setOrientation(LinearLayout.VERTICAL);
			rootView.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			View header = createView(context);
			if (header != null)
			{
				page.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (getLayoutId() != 0)
			{
				// Inflating needs an Activity context whenever getLayoutId is not 0.
				contentView = ((Activity) context).getLayoutInflater().inflate(getLayoutId(), page, false);
				// A height of 0 with weight 1 lets the content fill whatever the header leaves.
				page.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
				int[] ids = getClickableIds();
				for (int i = 0; ids != null && i < ids.length; i++)
				{
					View v = contentView.findViewById(ids[i]);
					if (v != null)
					{
						v.setOnClickListener(this);
					}
				}
			}
			// The spinner is created before onContentCreated so subclasses can call showLoading
			// there. It is added after the page, so it draws above the content.
			loadingView = new ProgressBar(context);
			loadingView.setVisibility(View.GONE);
			rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			// These steps run only once there is content. bind and applySkin come after
			// onContentCreated so the views it sets up exist.
			if (contentView != null)
			{
				onContentCreated(context, contentView);
				PullRefreshView.bind(this);
				applySkin(context, contentView, getThemeId());
			}
		}
		return rootView;
	}

	public View getContentView()
	{
		return contentView;
	}

	public void showLoading()
	{
		// This builds the view if needed so that loadingView is never null here.
		getRootView();
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading()
	{
		if (loadingView != null)
		{
			loadingView.setVisibility(View.GONE);
		}
	}

	public boolean isReleased()
	{
		return released;
	}

	public ControllerManager getController()
	{
		return controller;
	}

	public void setController(ControllerManager controller)
	{
		this.controller = controller;
	}

	public BaseController getRouter()
	{
		return controller != null ? controller.getRouter() : null;
	}

	/** Opens a page above this one. */
	public void pushPage(Context context, BasePage page)
	{
		if (controller != null)
		{
			controller.push(context, page, null, null);
		}
	}

	/** Back from the nav bar: leaves this page, or closes its host when it is the only one. */
	public void handleBack(Context context)
	{
		if (controller == null)
		{
			return;
		}
		// With more than one page it pops; with one page it closes the host.
		if (controller.getStackSize() > 1)
		{
			controller.pop(context);
		}
		else
		{
			controller.close(context);
		}
	}

	public void close(Context context)
	{
		if (controller != null)
		{
			controller.close(context);
		}
	}

	/** Keeps a request's tag so that cancelRequests and release cancel it. */
	public void trackRequest(int tag)
	{
		requests.add(tag);
	}

	/**
	 * Cancelled tags never reach their listeners. The list is cleared so tags are not cancelled
	 * twice.
	 */
	public void cancelRequests(Context context)
	{
		for (int tag : requests)
		{
			RequestManager.cancel(tag);
		}
		requests.clear();
	}

	/** Cancels the page's requests and releases the cells of the lists named by getBindIds. */
	public void release(Context context)
	{
		// This is set first so that notifications and listeners that check isReleased stop at
		// once.
		released = true;
		NotificationCenter.removeObserver(this);
		cancelRequests(context);
		if (handler != null)
		{
			// Pending messages are dropped so handleMessage never runs after release.
			handler.removeCallbacksAndMessages(null);
		}
		int[] ids = getBindIds();
		for (int i = 0; contentView != null && ids != null && i < ids.length; i++)
		{
			View v = contentView.findViewById(ids[i]);
			if (v instanceof AdapterView)
			{
				GameListAdapter adapter = GameListAdapter.from((AdapterView) v);
				if (adapter != null)
				{
					adapter.release();
				}
			}
		}
		// This is cleared last. Afterwards pushPage, handleBack and close do nothing.
		controller = null;
	}
}
