package com.elmetia.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * A see-through dialog without a title that shows the view given to setRootView.
 */
public class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		// The translucent theme lets the screen beneath show around the root view.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public void setRootView(ViewGroup root) {
		setContentView(root);
	}

	public void close(Context context) {
		dismiss();
	}
}
