package com.lanvotec.util;

import android.app.Dialog;

/**
 * Dialog helpers.
 */
public class DialogUtil
{
	/** Dismisses a dialog that is showing; a null or closed one is left alone. */
	public static void dismiss(Dialog dialog)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
