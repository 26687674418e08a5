package com.elmetia.core;

import android.view.View;

import com.elmetia.core.ui.ActionListener;
import com.elmetia.tools.ImageLoader;

/**
 * A list row: builds its view for the model, reports taps to its host (notifyAction) and takes
 * events from it (onEvent).
 */
public abstract class BaseCell
{
	/**
	 * Set by subclasses. It is released together with the cell.
	 */
	protected ImageLoader imageLoader;
	private ActionListener listener;
	private GameListAdapter adapter;

	/**
	 * convertView is passed as null by GameListAdapter. isScrollingOrFling means only cached
	 * images should be shown.
	 */
	public abstract View getView(View convertView, boolean isScrollingOrFling);

	public abstract CellModel getModel();

	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}

	/** Cell to host. */
	protected void notifyAction(int action, Object data)
	{
		if (listener != null)
		{
			listener.onAction(this, action, data);
		}
	}

	/** Host to cell. */
	public void onEvent(int event, int arg, Object data)
	{
	}

	/** Runs before the view is bound. */
	protected void prepareView()
	{
	}

	public void attachAdapter(GameListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public GameListAdapter getAdapter()
	{
		return adapter;
	}

	/**
	 * The listener is dropped so no tap reaches a host after release. The adapter link stays.
	 */
	public void release()
	{
		if (imageLoader != null)
		{
			imageLoader.release();
		}
		listener = null;
	}
}
