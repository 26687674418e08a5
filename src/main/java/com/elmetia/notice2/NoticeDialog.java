/*
 * Dialog that hosts NoticeManager's page stack and clears NoticeManager.dialog whenever it is
 * dismissed or closed, so the manager never keeps a stale dialog. Back only pops a page when more
 * than one is stacked; on the last page it does nothing, so back never dismisses the dialog.
 */
package com.elmetia.notice2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanvotec.util.DialogUtil;
import com.lanvotec.util.KTLog;
import com.elmetia.core.ui.BaseDialog;
import com.elmetia.widget.ControllerManager;

public class NoticeDialog extends BaseDialog {
	
	private ControllerManager popupManager;

	public NoticeDialog(Context context, ControllerManager popupManager) {
		super(context);
		this.popupManager = popupManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				NoticeManager.dialog = null;
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (popupManager.getStackSize() > 1) popupManager.pop(getContext());
	}

	@Override
	public void close(Context context) {
		KTLog.v(getClass().getSimpleName(), "close");
		DialogUtil.dismiss(this);
		NoticeManager.dialog = null;
	}

}
