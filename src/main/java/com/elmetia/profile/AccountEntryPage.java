/*
 * Controller for the account entry point. It pushes either the current user's profile page or a
 * login entry page, depending on LoginManager's logged-in state. It registers with
 * NotificationCenter at construction and calls reset() on logout or when login or registration
 * finishes.
 */
package com.elmetia.profile;

import android.content.Intent;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.elmetia.account.login.LoginEntryPage;
import com.elmetia.core.AppContext;
import com.elmetia.core.ui.BaseController;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.widget.ControllerManager;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class AccountEntryPage extends BaseController implements Observer
{
	public AccountEntryPage(ControllerManager controllerManager) 
	{
		super(controllerManager);
		// Observation starts in the constructor; both notification names lead to reset() in
		// update.
		NotificationCenter.addObserver(this, "elmetia.notification.account.logout");
		NotificationCenter.addObserver(this, "com.elmetia.notification.account.loginorregister.finish");
	}

	@Override
	protected void showPage() 
	{
		if(LoginManager.isLoggedIn()){
			Intent intent =new Intent();
			// The current user is passed under "model" with is_myprofile set, so the pushed page
			// receives the logged-in user.
			intent.putExtra("is_myprofile", true);
			HashMap<String ,Object> objects =new HashMap<String, Object>();
			objects.put("model", LoginManager.getCurrentUser());
			UserProfilePage controller =new UserProfilePage(AppContext.getContext(),intent,objects);
			pushPage(controller, null, null);
		}else{
			LoginSettings settings = new LoginSettings();
			// The login entry is opened with SNS sign-in switched off through the login_settings
			// parameter.
			settings.snsEnabled = false;
			HashMap<String,Object> params =new HashMap<String, Object>();
			params.put("login_settings",settings);
			LoginEntryPage controller=new LoginEntryPage(AppContext.getContext(),null,params);
			this.pushPage(controller, null, null);
		}
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Data that is not a Notification is ignored.
		if(data!=null && data instanceof Notification)
		{
			Notification notification=(Notification)data;
			if(notification.matches("com.elmetia.notification.account.loginorregister.finish")) {
				reset();
			}
            else if(notification.matches("elmetia.notification.account.logout")) {
				reset();
			}
		}	
	}
}
