/*
 * Keeps an ordered list of NavItem tabs, shows their views in a container and keeps one of them
 * selected. Each item is added only once, and selection updates every item's state before
 * activating the chosen one. layoutItems splits the dialog's width, or its height in landscape,
 * evenly among the items.
 */
package com.elmetia.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmetia.core.AppContext;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;

import java.util.ArrayList;

/**
 * Manages the items of a tab bar.
 *
 */
public class TabBar {
    private ArrayList<NavItem>   items = new ArrayList<NavItem>();
    private ViewGroup            container;

    public void setContainer(ViewGroup parentView) {
        this.container = parentView;
    }

    /**
     * Null and already-present items are ignored; an item added before setContainer is not placed
     * in any container.
     */
    public synchronized void addItem(NavItem item) {
        if (item != null && items.contains(item) == false) {
            // Gives the item a reference back to this bar.
            item.tabBar = this;
            items.add(item);
            if (container != null) {
                container.addView(item.getView());
            }
        }
    }

    /**
     * selectedItem must not be null; every item, including the chosen one, is given its state
     * before the chosen one is activated.
     */
    public synchronized void selectItem(NavItem selectedItem) {
        for (NavItem item : items) {
            item.setSelectedState(selectedItem == item);
        }
        selectedItem.activate();
    }

    public synchronized void selectItemByTag(int tag) {
        NavItem item = findItemByTag(tag);
        if (item != null) {
            selectItem(item);
        }
    }

    /**
     * Releases each item and empties the list, but leaves their views in the container.
     */
    public void clearItems() {
        for (NavItem item : items) {
            item.release();
        }
        items.clear();
    }

    public NavItem findItemByTag(int tag) {
        if (this.items != null) {
            for (NavItem item : this.items) {
                if (item.getNavTag() == tag) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Reload tab layout.
     * 
     * @param context context used to read the tab bar padding
     */
    public void layoutItems(Context context) {
        boolean isLandscape = AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (container != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (isLandscape) {
                lp.height = PageUtils.getDialogHeight();
            } else {
                lp.width = PageUtils.getDialogWidth();
            }
            container.setLayoutParams(lp);
        }

        // Calculate tab view size
        // get available length
        Resources res = context.getResources();
        // The available length is the dialog size along the bar minus padding at both ends; for a
        // 600 pixel width, 20 pixel padding and 4 items, each item gets (600 - 40) / 4 = 140
        // pixels.
        final int wh = (isLandscape ? PageUtils.getDialogHeight() : PageUtils.getDialogWidth()) - res.getDimensionPixelSize(DimenRes.tab_bar_padding) * 2;
        final int nItems = items.size();
        if (nItems > 0) {
            final int itemWH = wh / nItems;
            for(NavItem item:items) {
                View v = item.getView();
                // Item views must carry LinearLayout.LayoutParams, or the cast fails.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                if (isLandscape) {
                    lp.height = itemWH;
                } else {
                    lp.width = itemWH;
                }
                v.setLayoutParams(lp);
            }
        }
    }
}
