/*
 * Builds and runs the in-app panel. It makes a centered frame sized from dimension resources and a
 * content area that holds the ControllerManager's page stack. When the main panel is enabled, it
 * also adds a TabBar of NavItems whose routers push pages into that stack. It listens to
 * NotificationCenter for avatar, logout, token-expiry and new-message events, and updates the
 * profile icon and tab badges to match. Avatar bitmaps are rounded on a worker thread and come
 * back through the main-looper handler as message 2. A panel is used once: close detaches it from
 * its container, re-enables friends sync, and destroy nulls the tab host, tab bar and root view.
 */
package com.elmetia.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.util.bitmap.BitmapUtil;
import com.elmetia.analytics.EventLogger;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.PanelState;
import com.elmetia.friend.FriendsSync;
import com.elmetia.friend.page.FriendsRouter;
import com.elmetia.home.page.HomeRouter;
import com.elmetia.login.LoginManager;
import com.elmetia.m.action.MsgBoxController;
import com.elmetia.m.action.OpenMsgBoxController;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.UserModel;
import com.elmetia.open.LanvotecFeatureManager;
import com.elmetia.page.BasePage;
import com.elmetia.profile.AccountEntryPage;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.topic.page.ShareContainer;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.ControllerManager;
import com.elmetia.widget.TouchBlockListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public class MainPanel implements Callback,Observer
{
    private FrameLayout		    rootView;
    /**
     * Bound to the main looper, so avatar results posted from the worker thread in
     * buildCircleAvatar are handled by handleMessage on the UI thread.
     */
    private Handler				handler = new Handler(Looper.getMainLooper(), this);
    private ControllerManager   tabHost;
    private PanelListener       container;
    /**
     * Set by destroy. handleMessage checks it so that an avatar result arriving after close does
     * not reach the tabBar, which destroy has nulled.
     */
    private boolean             destroyed;
    private TabBar              tabBar;
    MainPanel(Context context)
    {
        tabHost = new ControllerManager(context);
        tabBar = new TabBar();
        
        NotificationCenter.addObserver(this, "elmetia.notification.account.useravatarchanged");
        NotificationCenter.addObserver(this, "elmetia.notification.account.logout");
        NotificationCenter.addObserver(this, "com.elmetia.notification.usertoken.expired");
        NotificationCenter.addObserver(this, "com.elmetia.notification.newmsgtip.switch.changed");
        if (CoreConfig.mainPanelEnabled) {
            NotificationCenter.addObserver(this, "com.elmetia.newmsgstatus.changed");
        }
        // While the panel is open it shows the friends itself: it asks for friend requests once as
        // it opens, and the background sync waits until it closes.
        if (CoreConfig.friendsEnabled) {
            FriendsSync.setEnabled(false);
            FriendsSync.check();
        }
        initView(context);
    }
    
    /**
     * Attaches the root view to the new container before storing it. A null container is stored
     * without attaching, and close then skips both detaching and the open-state reset.
     */
    public void setContainer(PanelListener container) {
        if(container!=null)
        {
            container.attach(getRootView());
        }
        this.container = container;
    }
    
    /**
     * Order matters here. The container is detached while the view still exists, then destroy
     * releases the tab host and nulls the root view, so the panel cannot be shown again after this
     * call.
     */
    public void close(Context context)
    {
        if(container!=null)
        {
            container.detach(context);
            PanelState.getInstance().setPanelOpen(false);
        }
        if(CoreConfig.friendsEnabled)
        {
            FriendsSync.setEnabled(true);            
        }
        this.destroy(context);
    }
    
    private void initView(final Context context)
    {
        Resources res = context.getResources();
        int maxWidth = 0;
        int maxHeight = 0;
        int hintHeight = 0;
        rootView = new FrameLayout(context)
        {
            // After letting FrameLayout handle the event, the root frame reports the touch as
            // consumed or not according to the shared PanelState.touchConsumed flag.
            @Override
            public boolean onTouchEvent(MotionEvent event)
            {
                super.onTouchEvent(event);
                return PanelState.touchConsumed;
            }
        };
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        maxWidth = res.getDimensionPixelSize(DimenRes.panelWidth);
        maxHeight = res.getDimensionPixelOffset(DimenRes.panelHeight);
        hintHeight = res.getDimensionPixelSize(DimenRes.panelHintSize);
        
        // The hint size is added along the long axis. For example, portrait with panelHeight 600px
        // and hint 40px gives a 640px-tall panel; landscape adds the hint to the width instead.
        boolean isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            maxHeight += hintHeight;
        }
        else {
            maxWidth += hintHeight;
        }
        
        // Without the main panel the navigation bar is hidden, so its size is left out
        if(!CoreConfig.mainPanelEnabled) {
            if (isPortrait) {
                // Continuing the example, an 80px nav bar brings the portrait height from 640px
                // down to 560px.
                maxHeight -= res.getDimensionPixelSize(DimenRes.navBarHeight);
            }
            else {
                maxWidth -= res.getDimensionPixelSize(DimenRes.navBarWidth);
            }
        }
        // The context must be an Activity, because the cast fails for an application context.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View actionHost = inflater.inflate(LayoutRes.mainPanel, null);
        if (!CoreConfig.mainPanelEnabled) {
            actionHost.findViewById(IdRes.navBarArea).setVisibility(View.GONE);
        }
        // The inflated panel is centered inside the full-screen root at the computed size.
        LayoutParams panelLp = new LayoutParams(maxWidth, maxHeight, Gravity.CENTER);
        actionHost.setLayoutParams(panelLp);
        rootView.addView(actionHost);
        
        ViewGroup fl = (ViewGroup)rootView.findViewById(IdRes.contentContainer);
        fl.addView(tabHost.getRootView());
        // On tablets the content area takes its size from PageUtils' dialog width and height
        // rather than from its layout.
        if(ToastUtil.isTablet(context))
        {
            ViewGroup.LayoutParams lp = fl.getLayoutParams();
            lp.width = PageUtils.getDialogWidth();
            lp.height = PageUtils.getDialogHeight();
            fl.setLayoutParams(lp);
        }
        
        initNavItems(context);
        
        initIntegrationWarning(context);
        
        updateAppTypeIndicator();
        
        // The close button goes through close, so the container is detached and friends sync is
        // re-enabled, exactly as with a double back press.
        rootView.findViewById(IdRes.closeButton).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close(context);
            }
        });
    }
    
    /**
     * The app type indicator is visible only when appType is 1.
     */
    public void updateAppTypeIndicator() {
        rootView.findViewById(IdRes.appTypeIndicator).setVisibility(BaseInfo.appType == 1 ? View.VISIBLE : View.GONE);
    }
    
    /**
     * With tabs, the tag selects the NavItem whose tag matches (1000 to 1004). Without tabs, the
     * tag is not used and a new message-box controller is pushed onto the stack.
     */
    public void switchModule(final int tagId)
    {
        if(CoreConfig.mainPanelEnabled)
        {
            if(tabBar!=null)
            {
                tabBar.selectItemByTag(tagId);
            }
        }else{
            Context ctx = AppContext.getContext();
            MsgBoxController msgController = new MsgBoxController(ctx, null);
            tabHost.push(ctx, msgController, null, null);
        }
    }
    
    /**
     * Adds tabs in a fixed order: home (1000), or message box (1004) when the home tab is off;
     * topic (1001) if community is on; friends (1002) if friends or community is on; and profile
     * (1003) always. The tags set here are the values that switchModule and updateNavItemStates
     * look items up by.
     */
    private void initNavItems(final Context context)
    {
        if(!CoreConfig.mainPanelEnabled)
        {
            return;
        }
        ViewGroup navBar = (ViewGroup)rootView.findViewById(IdRes.navBarContainer);
        tabBar.setContainer(navBar);
            
        if(CoreConfig.homeTabEnabled)
        {
            HomeRouter routerHome = new HomeRouter(tabHost);
            NavItem itemHome = new NavItem(DrawableRes.tabHomeIcon, routerHome)
            {
                @Override
                protected void onSelected()
                {
                    EventLogger.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_home", null);
                }
            };
            itemHome.setNavTag(1000);
            tabBar.addItem(itemHome);
        }else{
            OpenMsgBoxController routerMsgBox = new OpenMsgBoxController(tabHost);
            NavItem itemHome = new NavItem(DrawableRes.tabMsgBoxIcon, routerMsgBox)
            {
                @Override
                protected void onSelected()
                {
                    EventLogger.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_home", null);
                }
            };
            itemHome.setNavTag(1004);
            tabBar.addItem(itemHome);
        }
        
        
        if(CoreConfig.communityEnabled)
        {
            ShareContainer routerTopic = new ShareContainer(tabHost);
            NavItem itemTopic = new NavItem(DrawableRes.tabCommunityIcon, routerTopic)
            {
                @Override
                protected void onSelected()
                {
                    EventLogger.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_topic", null);
                }
            };
            itemTopic.setNavTag(1001);
            tabBar.addItem(itemTopic);
        }
        
        if(CoreConfig.friendsEnabled || CoreConfig.communityEnabled)
        {
            FriendsRouter routerFriend = new FriendsRouter(tabHost);
            NavItem itemFriend = new NavItem(DrawableRes.tabFriendsIcon, routerFriend)
            {
                @Override
                protected void onSelected()
                {
                    EventLogger.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_friend", null);
                }
            };
          itemFriend.setNavTag(1002);
          tabBar.addItem(itemFriend);
        }
        
       AccountEntryPage routerProfile = new AccountEntryPage(tabHost);
       NavItem itemProfile = new NavItem(DrawableRes.tabProfileIcon, routerProfile)
       {
           @Override
           protected void onSelected()
           {
               EventLogger.logEvent(AppContext.getContext(), "elmetia_community_switchingtab_profile", null);
           }
       };
      itemProfile.setNavTag(1003);
      tabBar.addItem(itemProfile);
      
      // Avatar and badge state are applied once the items exist, and then the bar lays them out.
      // The avatar itself may arrive later through the handler.
      loadAvatar();
      updateNavItemStates();
      tabBar.layoutItems(context);  
    }
    
    /**
     * Badges come from NewMsgTags. The first tab always reflects hasNew(1). With community on, the
     * profile tab (1003) shows hasNew(2); with friends on, the friends tab shows hasNew(4). Both
     * are forced off when logged out. Each lookup relies on initNavItems having added that tag
     * under the same flags.
     */
    private void updateNavItemStates()
    {
       if(CoreConfig.mainPanelEnabled)
       {
    	   if (CoreConfig.homeTabEnabled) {
    		   tabBar.findItemByTag(1000).setHasNewMessage(NewMsgTags.hasNew(1));
    	   }
    	   else {
    		   tabBar.findItemByTag(1004).setHasNewMessage(NewMsgTags.hasNew(1));
    	   }
    	   NavItem navItem = null;
    	   if(CoreConfig.communityEnabled)
    	   {
    		   navItem = tabBar.findItemByTag(1003);
    		   if(LoginManager.isLoggedIn())
    		   {
    			   navItem.setHasNewMessage(NewMsgTags.hasNew(2));
    		   }else{
    			   navItem.setHasNewMessage(false);
    		   }
    	   }
    	   
    	   if(CoreConfig.friendsEnabled)
    	   {
    		   navItem = tabBar.findItemByTag(1002);
    		   if(LoginManager.isLoggedIn())
    		   {
    			   navItem.setHasNewMessage(NewMsgTags.hasNew(4));
    		   }else{
    			   navItem.setHasNewMessage(false);
    		   }
    	   }
       }
    }
    
    public View getRootView()
    {
        return rootView;
    }
    
    /**
     * When logged in there are three outcomes: a cached avatar bitmap is rounded; no bitmap with
     * an empty headUrl uses the default avatar drawable; no bitmap with headUrl set leaves the
     * icon unchanged. When logged out, message 2 carries the profile icon resource id in arg1, so
     * handleMessage restores the plain tab icon.
     */
    private void loadAvatar()
    {
    	if(CoreConfig.mainPanelEnabled)
    	{
    		if(LoginManager.isLoggedIn())
            {
                UserModel user = LoginManager.getCurrentUser();
                Bitmap bitmap = user.getAvatar();
                if(bitmap != null)
                {
                    buildCircleAvatar(bitmap);
                }
                else
                {
                    if(TextUtils.isEmpty(user.headUrl))
                    {
                        BitmapDrawable drawable = (BitmapDrawable)AppContext.getContext().getResources().getDrawable(DrawableRes.defaultAvatar);
                        bitmap = drawable.getBitmap();
                        buildCircleAvatar(bitmap);
                    }
                }
            }
            else
            {
                int resId = DrawableRes.tabProfileIcon;
                Message msg = handler.obtainMessage(2, resId,0);
                msg.sendToTarget();
            }
    	}	
    }
    
    /**
     * Rounding with a 2px white border runs on a new thread. The result is posted as message 2
     * with arg1 left at 0, which tells applyAvatar to use the bitmap rather than a resource.
     */
    private void buildCircleAvatar(final Bitmap bitmap)
    {
    	if(CoreConfig.mainPanelEnabled && bitmap!=null)
    	{
    		Thread t = new Thread()
        	{
        		@Override
        		public void run()
        		{
        			Bitmap circleImage = BitmapUtil.createCircleBitmapWithBorder(bitmap, 2, Color.WHITE);
        			Message msg = handler.obtainMessage(2, circleImage);
        			msg.sendToTarget();
        		}
        	};
        	t.start();
    	}
    }
    
    /**
     * Sizes the icon to 80% of the smaller nav item dimension; for example, 60x50px gives
     * (int)(50*0.8) = 40px square. It then sets the resource when resid is non-zero, otherwise the
     * bitmap. The icon's layout params must be FrameLayout.LayoutParams or null, as the cast
     * requires.
     */
    private void applyAvatar(ImageView avatar, Bitmap bitmap, int resid)
    {
    	if(CoreConfig.mainPanelEnabled)
    	{
    		final Resources res =AppContext.getContext().getResources();
        	int width = res.getDimensionPixelSize(DimenRes.navItemWidth);
            int height = res.getDimensionPixelSize(DimenRes.navItemHeight);
            int sizeImage = (int)(Math.min(width, height) * 0.8f);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) avatar.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(sizeImage,sizeImage);
            }
            else {
                lp.width = sizeImage;
                lp.height= sizeImage;
            }
            avatar.setLayoutParams(lp);
            avatar.setScaleType(ScaleType.FIT_XY);
            if(resid != 0) {
                avatar.setImageResource(resid);  
            }
            else {
                avatar.setImageBitmap(bitmap);
            }  
    	}
        
    }
    
    /**
     * The badge shows only when integration errors exist and LanvotecFeatureManager reports
     * feature 16384. Clicking it pushes a text page holding the error table's toString onto
     * whichever tab page is current.
     */
    private void initIntegrationWarning(final Context context) {
        Hashtable<String, ArrayList<KTPluginError>> errors = AppContext.getIntegrationErrors();
        View warningBadge = rootView.findViewById(IdRes.integrationWarningButton);
        if (!errors.isEmpty() && LanvotecFeatureManager.hasFeature(16384L)) {
            warningBadge.setVisibility(View.VISIBLE);
            warningBadge.setOnTouchListener(new TouchBlockListener());
            warningBadge.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    TextPageController controller = new TextPageController(context, errors.toString(), null);
                    BasePage curPage = tabHost.getCurrent();
                    curPage.pushPage(context, controller);
                }
            });
        }
        else {
            warningBadge.setVisibility(View.GONE);
        }
        
    }

    private long lastBackTime;
    /**
     * Back pops the stack while it holds more than one page. At the root, a press within 3000ms of
     * the previous root press closes the panel: presses at t and t+2000 close it, while presses at
     * t and t+4000 only show the toast again. lastBackTime starts at 0, so the first root press
     * always shows the toast.
     */
    public void handleBack(Context context)
    {
    	if (tabHost.getStackSize() > 1) {
    	    tabHost.pop(context);
        }
        else {
            // A second back press within 3 seconds closes the panel
            if (System.currentTimeMillis() - lastBackTime < 3000) {
            	close(context);
            }
            else {
                ToastUtil.show(StringRes.pressBackAgain);
            }
            lastBackTime = System.currentTimeMillis();
        }
    }
    
    /**
     * The observer is removed first, so notifications stop calling into the fields that are nulled
     * below.
     */
    private void destroy(Context context)
    {
        destroyed = true;
        NotificationCenter.removeObserver(this);
        container = null;
        if(tabHost!=null)
        {
            tabHost.destroy(context);
        }
        tabHost = null;
        
        if(tabBar!=null)
        {
          tabBar.clearItems();
        }
        tabBar = null;
        
        rootView = null;
    }
    
    ControllerManager getTabHost()
    {
        return tabHost;
    }
    
    /**
     * Avatar changes and logout reload the profile icon. An expired token shows a toast and
     * switches to profile tag 1003. The new-message checks are a separate if and run only when the
     * main panel is on, which matches the constructor registering newmsgstatus only in that case.
     */
    @Override
    public void update(Observable observable, Object data) {
    	if(data!=null && data instanceof Notification)
    	{
    		Notification notify = (Notification)data;
    		if(notify.matches("elmetia.notification.account.useravatarchanged") || notify.matches("elmetia.notification.account.logout"))
            {
    		    
                loadAvatar();
                
            }
    		else if(notify.matches("com.elmetia.notification.usertoken.expired"))
    		{
    			ToastUtil.show(StringRes.userTokenExpired);
    	    	switchModule(1003);
    		}
    		if(CoreConfig.mainPanelEnabled)
    		{
    			if(notify.matches("com.elmetia.newmsgstatus.changed") 
        	    		|| notify.matches("com.elmetia.notification.newmsgtip.switch.changed"))
        	        {
        	    		updateNavItemStates();
        	        }	
    		}
    	}
    	
    }

    /**
     * Only message 2 is handled: it applies msg.obj as a bitmap, or msg.arg1 as a resource, to the
     * profile tab icon. Returning false claims nothing further.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(!destroyed)
        {
        	switch (msg.what) 
            {
        	case 2:
                    if(CoreConfig.mainPanelEnabled)
                    {
                    	NavItem profileItem = tabBar.findItemByTag(1003);
                        if(profileItem!=null)
                        {
                        	applyAvatar(profileItem.getIconView(),(Bitmap)msg.obj,msg.arg1);
                        }	
                    }
        		break;
        	default:
        		break;
        	}
        }
        
        return false;
    }

}
