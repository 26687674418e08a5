/*
 * Shows a plain text string on a page whose navigation bar has a back button that goes through the
 * page's back handling. The nav bar is created in createView, and the text is set in
 * onContentCreated once the content layout exists.
 */
package com.elmetia.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;

/**
 * Show text content in a controller
 *
 */
public class TextPageController extends BasePage {
    
    private String content;
    private String title;

    public TextPageController(Context context, String content, String title) {
        super(context, null);
        this.content = content;
        this.title = title;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int[] getClickableIds() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.text_page;
    }

    @Override
    protected View createView(Context context) {
        // create nav bar
        PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
        // A null or empty title leaves the bar's title text unset.
        options.title = title;
        options.showBack = true;
        return PageViewFactory.createNavBar(context, this, options);
    }

    @Override
    protected void onContentCreated(Context context, View parentView) {
        super.onContentCreated(context, parentView);
        TextView tv = (TextView) parentView.findViewById(IdRes.text_content);
        tv.setText(content);
    }

    @Override
    public void release(Context context) {
        // Only content is cleared here; title is kept.
        content = null;
        super.release(context);
    }
}
