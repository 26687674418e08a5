/*
 * Feeds every touch to a pinch detector and a tap detector. A pinch scales the view itself between
 * 1x and 4x and reports the new scale. A single tap goes through performClick, which reports
 * onClose.
 */
package com.elmetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen image that zooms with two fingers and closes with a tap.
 */
public class YoMoveImage extends ImageView
{
	public interface MoveListener
	{
		void onScale(float scale);

		void onClose();
	}

	private MoveListener listener;
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;

	public YoMoveImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The scale is clamped to the range 1 to 4. For example, 3.5 times a factor of 1.5
				// gives 5.25, which becomes 4, and 1 times 0.8 stays 1.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				if (listener != null) {
					listener.onScale(scale);
				}
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Routing the tap through performClick runs any click listener on the view before
				// onClose.
				return performClick();
			}
		});
	}

	public void setMoveListener(MoveListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean performClick()
	{
		super.performClick();
		if (listener != null)
		{
			listener.onClose();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both detectors see every event. Returning true keeps the rest of the gesture coming to
		// this view.
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
