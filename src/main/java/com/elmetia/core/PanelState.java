package com.elmetia.core;

/**
 * Whether the panel is open, and whether the panel's root consumes a touch (set by
 * TouchBlockListener while a button is touched).
 */
public class PanelState
{
	/**
	 * Static: one value for the whole panel.
	 */
	public static boolean touchConsumed;
	private static final PanelState instance = new PanelState();
	private boolean panelOpen;

	public static PanelState getInstance()
	{
		return instance;
	}

	public void setPanelOpen(boolean open)
	{
		panelOpen = open;
	}
}
