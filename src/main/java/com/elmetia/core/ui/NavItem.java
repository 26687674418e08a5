/*
 * Represents one tab in the bar. It inflates a nav item view with its icon and a new-message
 * badge, and ties selection to a BaseController router that is activated, shown on select and
 * hidden on deselect. The owning TabBar must set the tabBar field for clicks to request selection.
 * Selection state itself lives in the view's selected flag.
 */
package com.elmetia.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.elmetia.core.AppContext;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;

public class NavItem implements OnClickListener
{
    private View itemView;    
    private int iconRes;
    boolean hasNewMessage;
    private int navTag;
    private BaseController router;
    
    public NavItem(int imageRes,BaseController router)
    {
        this.iconRes = imageRes;
        this.router = router;
        // The view is built in the constructor, so the context from AppContext must already be an
        // Activity at that point.
        createView();
    }
    
    public void activate()
    {
        if(router!=null)
        {
            router.activate();
        }
    }
    
    View createView()
    {
        if(itemView==null)
        {
        	itemView = ((Activity)AppContext.getContext()).getLayoutInflater().inflate(LayoutRes.navItem, null);
        	if(iconRes!=0)
    		{
    			((ImageView)itemView.findViewById(IdRes.navIcon)).setImageResource(iconRes);	
    		}
        	itemView.setOnClickListener(this);
        }
        return itemView;
    }
    
    public void setHasNewMessage(boolean hasNewMessage)
    {
        this.hasNewMessage = hasNewMessage;
        if(itemView!=null)
        {
            itemView.findViewById(IdRes.navBadge).setVisibility(hasNewMessage?View.VISIBLE:View.GONE);
        }
    }
    
    View getView()
    {
        return itemView;
    }
    
    public ImageView getIconView()
    {
        return itemView != null ? (ImageView)itemView.findViewById(IdRes.navIcon) : null;
    }
    
    public void release()
    {
        if(itemView!=null)
        {
            itemView.setOnClickListener(null);
            itemView = null;
        }
        if(router != null)
        {
            router.destroy();
            router = null;
        }
        tabBar = null;
    }
    
    TabBar tabBar;
    /**
     * Clicks on an item that is already selected are ignored; any other click asks the tab bar to
     * select this item.
     */
    @Override
    public void onClick(View v) 
    {
        if(v==itemView)
        {
            if(!this.isSelected())
            {
            	if(tabBar!=null)
                {
                    tabBar.selectItem(NavItem.this);
                }
            }
        }
    }
    
    /**
     * onSelected fires only on a change from unselected to selected. This is checked before the
     * view flag is set, so reselecting an item does not log again.
     */
    void setSelectedState(boolean selected) {
        if(selected) {
            if(itemView == null || !itemView.isSelected()) {
                onSelected();
            }
        }
        if(itemView!=null)
        {
            itemView.setSelected(selected);
        }
        if(router!=null)
        {
            if(selected)
            {
                router.show();
            }else{
                router.hide();
            }
        }
    }
    
    protected void onSelected() {
        
    }
    
    /**
     * Reads the view's selected flag, so this must not be called after release has nulled the
     * view.
     */
    public boolean isSelected()
    {
        return itemView.isSelected();
    }
    
    /**
     * The tag doubles as the view id, so tags need to be distinct within one bar.
     */
    public void setNavTag(int tag) {
    	this.navTag = tag;
    	if(itemView!=null) {
    		itemView.setId(this.navTag);
    	}
    }
    
    public int getNavTag() 
    {
    	return navTag;
    }
    
    
    
}
