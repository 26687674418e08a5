package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elmetia.page.BasePage;

/**
 * A list's container with a refresh indicator at its top, shown while the page loads; finishRefresh() ends
 * the refresh. Pulling the page's refreshable view down from its top refreshes the page.
 */
public class PullRefreshView extends LinearLayout
{
	private final ProgressBar indicator;
	private BasePage page;
	private View target;
	private float downY;

	public PullRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Placed at index 0, above the list; it starts visible, so it shows during the first load
		// until finishRefresh.
		addView(indicator, 0, lp);
	}

	/** Each of the page's refreshable views that sits in a PullRefreshView refreshes the page. */
	public static void bind(BasePage page)
	{
		int[] ids = page.getRefreshableViewIds();
		// A null id array binds nothing.
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			View view = page.getContentView().findViewById(ids[i]);
			// Only a view whose direct parent is a PullRefreshView is bound; one container keeps
			// the last view bound to it.
			if (view != null && view.getParent() instanceof PullRefreshView)
			{
				((PullRefreshView) view.getParent()).page = page;
				((PullRefreshView) view.getParent()).target = view;
			}
		}
	}

	/** Ends the refresh: the indicator goes away. */
	public void finishRefresh()
	{
		indicator.setVisibility(View.GONE);
	}

	/** A move down while the view shows its top is a pull: it is taken from the view. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			// Pull distances are measured from this down position.
			downY = event.getY();
		}
		// The touch is taken only after moving down more than the touch slop while the target
		// shows its top.
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && isPulled(event, ViewConfiguration.get(getContext()).getScaledTouchSlop());
	}

	/** Released far enough down, the pull refreshes the page. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The release must be at least 48 dp below the down position, e.g. 144 px at density 3.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && isPulled(event, indicator.getResources().getDisplayMetrics().density * 48))
		{
			indicator.setVisibility(View.VISIBLE);
			page.onRefresh();
		}
		// A bound container consumes the whole gesture; an unbound one consumes none.
		return page != null;
	}

	private boolean isPulled(MotionEvent event, float distance)
	{
		// page and target are set together in bind, so a non-null page means target is set;
		// canScrollVertically(-1) false means the view is at its top.
		return page != null && !page.isReleased() && event.getY() - downY > distance && !target.canScrollVertically(-1);
	}
}
