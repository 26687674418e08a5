/*
 * Controller for the share flow: showing it pushes a new ShareEntryPage without intent or
 * callbacks, and clearing its share state also marks both pending share actions handled.
 */
package com.elmetia.topic.page;

import com.elmetia.core.AppContext;
import com.elmetia.core.ui.BaseController;
import com.elmetia.widget.ControllerManager;

public class ShareContainer extends BaseController {

	public ShareContainer(ControllerManager controller) {
		super(controller);
	}

	@Override
	protected void showPage() {
		ShareEntryPage entryPage = new ShareEntryPage(AppContext.getContext(), null, null);
		pushPage(entryPage, null, null);
	}

	@Override
	public void clearShareState() {
		ShareHelper.clearPendingShares();
		super.clearShareState();
	}
}
