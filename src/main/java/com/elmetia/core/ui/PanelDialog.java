/*
 * Hosts a panel's root view in a full-screen translucent dialog. The constructor makes the dialog
 * the panel's container, so the panel calls attach and detach on it. The dialog's show and dismiss
 * callbacks go on to PanelLauncher's notifyShown and notifyHidden.
 */
package com.elmetia.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The full-screen dialog that hosts a MainPanel: back goes to the panel, showing and dismissing
 * are reported to PanelLauncher's listener.
 */
public class PanelDialog extends Dialog implements PanelListener
{
	private MainPanel panel;

	public PanelDialog(Context context, MainPanel panel)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.panel = panel;
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				onShown();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onHidden();
			}
		});
		panel.setContainer(this);
	}

	@Override
	public void attach(View root)
	{
		setContentView(root);
	}

	@Override
	public void detach(Context context)
	{
		// Cleared before dismiss so that a back press after detach no longer reaches the panel;
		// dismissing still fires onHidden through the dismiss listener.
		panel = null;
		dismiss();
	}

	@Override
	public void onShown()
	{
		PanelLauncher.notifyShown();
	}

	@Override
	public void onHidden()
	{
		PanelLauncher.notifyHidden();
	}

	@Override
	public void onBackPressed()
	{
		if (panel != null)
		{
			panel.handleBack(getContext());
		}
	}
}
