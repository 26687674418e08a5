/*
 * Static entry point that opens the panel on the main thread. open and postOpen post message 1,
 * carrying the intent, to a new main-looper handler whose callback runs showPanel. showPanel
 * checks readiness, network and enablement, closes any panel already open, builds a MainPanel
 * inside a PanelDialog, and switches to the starting tab. The intent is kept as pendingIntent so
 * other code can record and query which actions it has handled.
 */
package com.elmetia.core.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvotec.util.SysUtils;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.PanelState;
import com.elmetia.model.BaseInfo;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.ControllerManager;

public class PanelLauncher
{
    private static PanelListener listener;
    private static Handler createHandler()
    {
    	return new Handler(Looper.getMainLooper(),new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showPanel((Intent)msg.obj);
					break;
					
				default:
					break;
				}
				return false;
			}
		});
    }
    
    public static void open()
    {
        postOpen(null);
    }

    /**
     * Posting to the main looper means showPanel always runs on the UI thread, whichever thread
     * calls this.
     */
    public static void postOpen(Intent intent)
    {
    	Message msg = new Message();
    	msg.what = 1;
    	msg.obj = intent;
    	Handler h = createHandler();
    	h.sendMessage(msg);
    }
    /**
     * first check network thing first,then show panel
     */
    public static void showPanel(Intent intent)
    {
    	// Nothing happens until BaseInfo is ready. A missing network shows a toast, and a parsed
    	// but disabled config returns silently.
    	if(BaseInfo.ready)
        {
    	    if(!SysUtils.isNetworkAvailable(AppContext.getContext()))
            {
                ToastUtil.show(StringRes.networkUnavailable);
                return;
            }
            else if(BaseInfo.isParsed() && !BaseInfo.isEnabled())
            {
                return;
            }
            pendingIntent = intent;
            // A null intent becomes an empty one, so the action-handled marks always have an
            // intent to go into.
            if(pendingIntent==null)
            {
                pendingIntent = new Intent();
            }
            Context context = AppContext.getContext();
            if(panel!=null)
            {
            	panel.close(context);
            }
            PanelState.getInstance().setPanelOpen(true);
            panel = new MainPanel(context);
            PanelDialog dlg = new PanelDialog(context, panel);
            
            dlg.show();
            // The starting tab is 1000 (home) by default. With home off, it is 1002 when friends
            // is on, else 1004. A target-module extra overrides this; for example, 1001 opens the
            // topic tab.
            int targetModule = 1000;
            if(!CoreConfig.homeTabEnabled)
            {
                if(CoreConfig.friendsEnabled)
                {
                    targetModule = 1002;
                }else{
                    targetModule = 1004;
                }
                
            }
            if(intent!=null)
            {
            	targetModule = intent.getIntExtra("target-module", targetModule);
            }
            panel.switchModule(targetModule);
        }
    }
    private static MainPanel panel;
	private static Intent pendingIntent;
    public static Intent getPendingIntent()
    {
        return pendingIntent;
    }
    
    public static ControllerManager getTabHost()
    {
    	return panel!=null?panel.getTabHost():null;
    }
    public static void notifyShown()
    {
        if(listener != null)
        {
            listener.onShown();
        }
    }
    
    public static void notifyHidden()
    {
        if(listener != null)
        {
            listener.onHidden();
        }
    }
    
    public static void setListener(PanelListener listener)
    {
        PanelLauncher.listener = listener;
    }
    
    public static void close()
    {
        if (panel != null)
        {
            panel.close(AppContext.getContext());
        }
        panel = null;
    }
    
    /**
     * Marks are boolean intent extras keyed "action-handled-" plus the action, so "share" becomes
     * action-handled-share. With no pending intent the mark is dropped, and isActionHandled then
     * reports false.
     */
    public static void markActionHandled(String action) {
        if(pendingIntent != null) {
            pendingIntent.putExtra("action-handled-" + action, true);
        }
    }
    
    public static boolean isActionHandled(String action) {
        if(pendingIntent != null) {
            return pendingIntent.getBooleanExtra("action-handled-" + action, false);
        }
        return false;
    }
}
