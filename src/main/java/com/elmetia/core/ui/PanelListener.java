package com.elmetia.core.ui;

import android.content.Context;
import android.view.View;

/**
 * The panel's host (attach/detach of its root view) and the shown/hidden listener.
 */
public interface PanelListener
{
	void attach(View root);

	/**
	 * Releases the host's hold on the panel. PanelDialog also dismisses itself here.
	 */
	void detach(Context context);

	void onShown();

	void onHidden();
}
