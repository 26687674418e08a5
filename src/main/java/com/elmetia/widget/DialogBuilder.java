/*
 * Builds a title-less Dialog around an inflated layout. The setters chain on the same builder,
 * each button setter shows its button and wires its click, and show() displays the dialog and
 * returns it.
 */
package com.elmetia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;

/**
 * A message dialog on the given layout, which holds the message and the positive and negative
 * buttons; a button without a listener stays hidden.
 */
public class DialogBuilder
{
	private final Dialog dialog;
	private final View view;

	public DialogBuilder(Context context, int layoutRes)
	{
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(context).inflate(layoutRes, null);
		// Both buttons start hidden, so only those set afterwards appear.
		view.findViewById(IdRes.dialogPositiveButton).setVisibility(View.GONE);
		view.findViewById(IdRes.dialogNegativeButton).setVisibility(View.GONE);
		dialog.setContentView(view);
	}

	public DialogBuilder setMessage(String message)
	{
		((TextView) view.findViewById(IdRes.dialogMessage)).setText(message);
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		// The which value lets one listener used for both buttons tell them apart.
		return setButton(IdRes.dialogPositiveButton, DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		return setButton(IdRes.dialogNegativeButton, DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	private DialogBuilder setButton(int id, final int which, String text, final DialogInterface.OnClickListener listener)
	{
		TextView button = (TextView) view.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs. A button set with a null
				// listener is still shown, and a click on it only closes the dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable)
	{
		// Passed straight to the Dialog, where it decides whether the back key can dismiss it.
		dialog.setCancelable(cancelable);
		return this;
	}

	public Dialog show()
	{
		dialog.show();
		return dialog;
	}
}
