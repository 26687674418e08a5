/*
 * Shows a message box page: showPage pushes a new MsgBoxController built from the app context, and
 * onOpen marks the "action-open-msgbox" action handled before the base class's own open logic
 * runs.
 */
package com.elmetia.m.action;

import com.elmetia.core.AppContext;
import com.elmetia.core.ui.BaseController;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.widget.ControllerManager;

public class OpenMsgBoxController extends BaseController
{
    public OpenMsgBoxController(ControllerManager manager)
    {
        super(manager);
    }

    @Override
    protected void showPage()
    {
        MsgBoxController page = new MsgBoxController(AppContext.getContext(), null);
        pushPage(page, null, null);
    }

    @Override
    public void onOpen()
    {
        PanelLauncher.markActionHandled("action-open-msgbox");
        super.onOpen();
    }
}
