package com.elmetia.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image that does not show the pressed state of the row it sits in.
 */
public class NoClickStateImageView extends ImageView
{
	public NoClickStateImageView(Context context)
	{
		super(context);
	}

	/**
	 * Left empty, so the pressed state the parent row passes down never reaches this image.
	 */
	@Override
	public void setPressed(boolean pressed)
	{
	}
}
