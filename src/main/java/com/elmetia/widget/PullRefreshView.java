package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A list's container with a refresh indicator at its top, shown while the page loads; b() ends
 * the refresh.
 */
public class PullRefreshView extends LinearLayout
{
	private final ProgressBar indicator;

	public PullRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(indicator, 0, lp);
	}

	/** Ends the refresh: the indicator goes away. */
	public void b()
	{
		indicator.setVisibility(View.GONE);
	}
}
