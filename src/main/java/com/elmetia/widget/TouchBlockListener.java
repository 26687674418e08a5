package com.elmetia.widget;

import android.view.MotionEvent;
import android.view.View;

import com.elmetia.core.PanelState;

/**
 * Keeps a button's touch apart from the row or panel under it: while the button is pressed the
 * panel root consumes touches (PanelState.touchConsumed).
 */
public class TouchBlockListener implements View.OnTouchListener
{
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action = event.getAction();
		// The flag is true on down and move, and false on up, cancel and anything else; returning
		// false lets the button handle the touch.
		PanelState.touchConsumed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		return false;
	}
}
