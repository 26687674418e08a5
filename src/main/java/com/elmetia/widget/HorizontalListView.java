package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A horizontal row of cells. Scrolling can be switched off for all rows while a cell's button
 * handles a touch; the next touch down switches it on again.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery
{
	/**
	 * Static: one switch for every row at once.
	 */
	private static boolean scrollEnabled = true;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static void setScrollEnabled(boolean enabled)
	{
		scrollEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Each new gesture starts with scrolling on, so a switch-off lasts only for the
			// current touch.
			scrollEnabled = true;
		}
		// When off, the event is not consumed and the Gallery never sees it.
		return scrollEnabled && super.onTouchEvent(event);
	}
}
