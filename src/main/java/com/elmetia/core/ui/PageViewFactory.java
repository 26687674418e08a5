/*
 * Builds the navigation bar and tab bar views that pages place on screen. createNavBar inflates a
 * bar layout and fills its view stubs from a NavBarOptions, wiring back and close to the owning
 * BasePage. createTabBar wraps the given tab views in equal-width frames with separators and keeps
 * their selected state in step with a TabListener. Both inflate through an Activity's layout
 * inflater, so the context passed in must be an Activity. clearTabClickListeners removes the click
 * handlers from a bar built by createTabBar.
 */
package com.elmetia.core.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.util.KTLog;
import com.elmetia.page.BasePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.ColorRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.elmetia.widget.TouchBlockListener;

/**
 * A factory class used to create page views. 
 *
 */
public class PageViewFactory {
    /**
     * Tab callbacks from createTabBar; index is the tab's position in the tabViews array, and
     * tabView is that array element, not its wrapping frame.
     */
    public interface TabListener {
        public void onTabSelected(int index, View tabView);

        public void onTabUnselected(int index, View tabView);

        public void onTabReselected(int index, View tabView);
    }
    
    /**
     * Plain settings for createNavBar; unset fields mean no title, no back or close button, style
     * 0, no extra button and a visible header.
     */
    public static class NavBarOptions {
        public String title;
        public String subtitle;
        public boolean showBack;
        public boolean showClose;
        public int style;
        public String text;
        public int iconRes;
        public View.OnClickListener clickListener;
        public boolean hideHeader;
    }

    /**
     * Create a navigation bar with options specified.
     * @param context The activity used to inflate the bar
     * @param controller The controller used to handle events like back, close from 
     *  this navigation bar
     *  @param options Options used to create navigation bar 
     * @return The nav bar view
     */
    public static View createNavBar(final Context context, final BasePage controller, final NavBarOptions options) {
        // Any null argument yields null instead of a bar; a non-Activity context fails with
        // ClassCastException on the cast below.
        if (context == null || controller == null || options == null) {
            return null;
        }
        
        Activity activity = (Activity) context;
        View v = activity.getLayoutInflater().inflate(LayoutRes.nav_bar, null);
        // Hides only the header view; the bar itself is still returned.
        if (options.hideHeader) {
            v.findViewById(IdRes.nav_bar_header).setVisibility(View.GONE);
        }
        // A null or empty title leaves the layout's default text.
        if (!TextUtils.isEmpty(options.title)) {
            TextView tv = (TextView) v.findViewById(IdRes.nav_bar_title);
            tv.setText(options.title);
        }
        if (options.showBack) {
            ViewStub leftStub = (ViewStub) v.findViewById(IdRes.nav_bar_left_stub);
            leftStub.setLayoutResource(LayoutRes.nav_bar_back);
            View back = leftStub.inflate();
            // Each inflated stub view takes over the stub's id, so a later lookup by the stub id
            // finds the button itself.
            back.setId(IdRes.nav_bar_left_stub);
            back.setOnTouchListener(new TouchBlockListener());
            back.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    controller.handleBack(context);
                }
            });
        }
        // The close button takes the right stub and closes the page through controller.close.
        if (options.showClose) {
            ViewStub rightStub = (ViewStub) v.findViewById(IdRes.nav_bar_right_stub);
            rightStub.setLayoutResource(LayoutRes.nav_bar_close);
            View close = rightStub.inflate();
            close.setId(IdRes.nav_bar_right_stub);
            close.setOnTouchListener(new TouchBlockListener());
            close.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    controller.close(context);
                }
            });
        }
        // The extra button takes whichever side the close button left free. With both showBack and
        // showClose set, no side is free, and the extra button is not shown.
        if ((options.text != null || options.iconRes != 0) && !(options.showBack && options.showClose)) {
            // For example, showClose alone puts the extra button on the left stub, while showBack
            // alone or neither flag puts it on the right.
            int stubRes = 0;
            if (options.showClose) {
                stubRes = IdRes.nav_bar_left_stub;
            } else {
                stubRes = IdRes.nav_bar_right_stub;
            }
            ViewStub stub = (ViewStub) v.findViewById(stubRes);
            View inflatedView = null;
            // An icon wins over text when both are set.
            if (options.iconRes != 0) {
                stub.setLayoutResource(LayoutRes.nav_bar_icon_button);
                ImageView iv = (ImageView) stub.inflate();
                iv.setId(stubRes);
                iv.setImageResource(options.iconRes);
                int bgRes = 0;
                // Styles 0 and 1 pick a background drawable; any other style keeps the layout's
                // own background.
                switch (options.style) {
                case 0:
                    bgRes = DrawableRes.nav_icon_bg_style0;
                    break;
                case 1:
                    bgRes = DrawableRes.nav_icon_bg_style1;
                    break;
                default:
                    break;
                }
                if (bgRes != 0) {
                    iv.setBackgroundResource(bgRes);
                }
                inflatedView = iv;
            } else {
                stub.setLayoutResource(LayoutRes.nav_bar_text_button);
                TextView tv = (TextView) stub.inflate();
                tv.setId(stubRes);
                tv.setText(options.text);
                inflatedView = tv;
            }
            // Without a click listener, the extra button is shown but gets no handlers here.
            if (options.clickListener != null) {
                inflatedView.setOnTouchListener(new TouchBlockListener());
                inflatedView.setOnClickListener(options.clickListener);
            }
        }
        // The subtitle shares options.clickListener with the extra button, so one listener
        // receives clicks from both.
        if (!TextUtils.isEmpty(options.subtitle)) {
            ViewStub stub = (ViewStub) v.findViewById(IdRes.nav_bar_subtitle_stub);
            stub.setLayoutResource(LayoutRes.nav_bar_subtitle);
            TextView tv = (TextView) stub.inflate();
            tv.setId(IdRes.nav_bar_subtitle_stub);
            tv.setText(options.subtitle);
            if (options.clickListener != null) {
                tv.setOnTouchListener(new TouchBlockListener());
                tv.setOnClickListener(options.clickListener);
            }
        }
        return v;
    }

    /**
     * Returns null for a null context; tabViews must not be empty, because the width is divided by
     * their count.
     */
    public static View createTabBar(Context context, final TabListener tabListener, int selectedTab, final View ... tabViews) {
        View v = null;

        if (context != null) {
            Activity activity = (Activity) context;
            v = activity.getLayoutInflater().inflate(LayoutRes.tab_bar, null);
            ViewGroup llayout = (ViewGroup) v.findViewById(IdRes.tab_container);
            int w = PageUtils.getDialogWidth();
            // Each tab gets an equal share of the dialog width; for a 600 pixel dialog and 3 tabs,
            // each frame is 200 pixels wide, any remainder is dropped by integer division, and the
            // 1 pixel separators add to the total.
            int tabW = w/tabViews.length;

            int cnt = 0;
            final View[] tabFrames = new View[tabViews.length];
            for(View tabView:tabViews) {
                FrameLayout fl = new FrameLayout(context); 
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tabW, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                fl.setLayoutParams(lp);
                llayout.addView(fl);
                fl.addView(tabView);
                tabFrames[cnt] = fl;
                ++cnt;
                
                // Add separators between item views
                if (cnt < tabViews.length) {
                    // Separators go only between tabs, so n tabs get n - 1 separators.
                    View separator = new View(context);
                    separator.setBackgroundColor(context.getResources().getColor(ColorRes.tab_separator));
                    separator.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                    llayout.addView(separator);
                }
            }

            // Without a listener, no tab is marked selected and no click handlers are set.
            if (tabListener != null) { 
                int index = 0;
                for (final View tabFrame : tabFrames) {
                    final int finalIndex = index;
                    ++index;
                    KTLog.v("KTTabbarFactory", "onTabSetListener;index=" + finalIndex);
                    // The initially selected tab is marked and reported through onTabSelected
                    // while the bar is being built, before it is returned.
                    if (finalIndex == selectedTab) {
                        tabFrame.setSelected(true);
                        tabViews[finalIndex].setSelected(true);
                        tabListener.onTabSelected(finalIndex, tabViews[finalIndex]);
                    }
                    tabFrame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KTLog.v("KTTabbarFactory", "onTabViewClicked;index=" + finalIndex);
                            // A click on the already selected tab only reports onTabReselected.
                            if (view.isSelected()) {
                                tabListener.onTabReselected(finalIndex, tabViews[finalIndex]);
                            } else {
                                int cnt = 0;
                                // Every other tab is unselected and reported through
                                // onTabUnselected, even tabs that were not selected before.
                                for(View tabFrame:tabFrames) {
                                    if (cnt != finalIndex) {
                                        tabFrame.setSelected(false);
                                        tabViews[cnt].setSelected(false);
                                        tabListener.onTabUnselected(cnt, tabViews[cnt]);
                                    }
                                    ++cnt;
                                }
                                // view is the clicked frame; both it and the tab view inside it
                                // are marked selected.
                                view.setSelected(true);
                                tabViews[finalIndex].setSelected(true);
                                tabListener.onTabSelected(finalIndex, tabViews[finalIndex]);
                            }
                        }
                    });
                }
            }
        }
        return v;
    }
    
    /**
     * Clear tab view click listeners  
     */
    public static void clearTabClickListeners(View parentView) {
        // Clears the listener on every child of the tab container, separators included; parentView
        // must not be null, and a view without the container is left unchanged.
        ViewGroup view = (ViewGroup) parentView.findViewById(IdRes.tab_container);
        if (view != null) {
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                view.getChildAt(i).setOnClickListener(null);
            }
        }
    }
}
