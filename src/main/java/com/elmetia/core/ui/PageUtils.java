/*
 * Static helpers that page code calls to move between screens and show shared UI. Login gating
 * runs from checkLogin through checkLoginOrResolve into processTokenExpired. Depending on the
 * policy, that method shows a notice, opens the router or pushes LoginEntryPage onto the calling
 * page's stack. Profile, login and text pages are likewise pushed onto the BasePage passed in.
 * Other helpers build a popup menu from a list and a MenuListener, post a full-screen image
 * preview onto the main thread, size dialogs by screen class and clear list-row focus when the
 * user starts scrolling.
 */
package com.elmetia.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.DialogUtil;
import com.lanvotec.util.KTLog;
import com.elmetia.account.api.AccountApi;
import com.elmetia.account.login.LoginEntryPage;
import com.elmetia.core.AppContext;
import com.elmetia.core.CoreConfig;
import com.elmetia.form.InputValidator;
import com.elmetia.form.LengthRule;
import com.elmetia.form.RequiredRule;
import com.elmetia.page.BasePage;
import com.elmetia.login.LoginManager;
import com.elmetia.login.LoginSettings;
import com.elmetia.model.ContentModel;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTError;
import com.elmetia.profile.UserProfilePage;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.widget.ControllerManager;
import com.elmetia.widget.menu.MenuConfig;
import com.elmetia.widget.menu.MenuModel;
import com.elmetia.widget.menu.MenuPopup;
import com.elmetia.widget.menu.OptionItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Util class with commonly used ui operation. 
 *
 */
public class PageUtils {

    /**
     * Process token expiration event and judge the next step
     * 
     * @param resolvePolicy,
     *            <ul>
     *            <li>1, show a notice and call the page router
     *            <li>2, show a notice and a forced login page
     *            <li>3, show login page
     *            </ul>
     */
    public static void processTokenExpired(BasePage controller, int resolvePolicy) {
        // A null controller makes the whole call a no-op, and a policy other than 1, 2 or 3
        // matches no case and also does nothing.
        if (controller != null) {
            // Pages are built with the application-wide context from AppContext, not with an
            // activity.
            final Context context = AppContext.getContext();
            KTLog.v("YpPageUtils", "processUserTokenExpired " + controller.getClass().getName());

            switch (resolvePolicy) {
            case 1:
                // show toast
                ToastUtil.show(StringRes.login_expired);
                // Policy 1 hands navigation to the page's router with no target, instead of
                // pushing a login page.
                controller.getRouter().open(context, null, null);
                break;
            case 2:
                ToastUtil.show(StringRes.login_expired);
                LoginSettings loginSettings = new LoginSettings();
                // Policy 2 differs from policy 3 only by this flag and the notice; both pass the
                // settings to LoginEntryPage under the login_settings key.
                loginSettings.forceLogin = true;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("login_settings", loginSettings);
                LoginEntryPage loginController = new LoginEntryPage(context, null, params);
                controller.pushPage(context, loginController);
                break;
            case 3:
                // Policy 3 shows no notice and uses default settings, so login is not forced.
                LoginSettings loginSettings2 = new LoginSettings();
                HashMap<String, Object> params2 = new HashMap<String, Object>();
                params2.put("login_settings", loginSettings2);
                LoginEntryPage loginController2 = new LoginEntryPage(context, null, params2);
                controller.pushPage(context, loginController2);
                break;
            }
        }
    }

    /**
     * Returns true only when LoginManager reports a logged-in user; otherwise it runs
     * processTokenExpired with the given policy and returns false, so callers should stop their
     * action on false.
     */
    public static boolean checkLoginOrResolve(BasePage controller, int resolvePolicy) {
        boolean checkResult = false;
        if (LoginManager.isLoggedIn() == false) {
            processTokenExpired(controller, resolvePolicy);
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    /**
     * Check if user has logged in. If not, show login page .
     * 
     * @param controller
     * @return true if already logged in, else the login page is shown
     */
    public static boolean checkLogin(BasePage controller) {
        // Policy 3 pushes the login page without a notice.
        return checkLoginOrResolve(controller, 3);
    }

    /**
     * Show screenshot content.
     * 
     * @param imageData
     *            Screenshot image data
     * @param imagePath
     *            Screenshot file path
     * @param imageUrl
     *            Screenshot url
     */
    public static void showImagePreview(byte[] imageData, String imagePath, String imageUrl) {
        // Only the all-null case returns early; an empty path or url passes this check but adds no
        // extra below.
        if (imageData == null && imagePath == null && imageUrl == null) {
            return;
        }
        // The preview is built inside a message handled on the main looper, so this method may be
        // called from any thread while the dialog is still created on the UI thread.
        Handler h = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The preview shows on the activity of the panel whose pages ask for it; AppContext
                // may hold only the application.
                ControllerManager pages = PanelLauncher.getTabHost();
                // Falls back to the application context when no panel host is available.
                Context context = pages != null ? pages.getRootView().getContext() : AppContext.getContext();
                Intent intent = new Intent();
                HashMap<String, Object> params = null;
                // Raw bytes travel in the params map, while path and url travel as intent extras;
                // ScreenshotPreview receives both.
                if (imageData != null) {
                    params = new HashMap<String, Object>();
                    params.put("image_data", imageData);
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.putExtra("image_path", imagePath);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    intent.putExtra("image_url", imageUrl);
                }

                final Dialog dlg = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ScreenshotPreview controller = new ScreenshotPreview(context, intent, params);
                // When this manager is destroyed, the override also dismisses the dialog that
                // hosts it, tying the dialog's lifetime to the manager's pages.
                ControllerManager manager = new ControllerManager(context) {
                    @Override
                    public void onDestroy(Context context) {
                        super.onDestroy(context);
                        DialogUtil.dismiss(dlg);
                    }
                };
                View rootView = manager.getRootView();
                // The manager's root view becomes the dialog's content before the preview page is
                // pushed into it.
                dlg.setContentView(rootView);
                manager.push(context, controller, null, null);
                dlg.show();
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        // The empty message only triggers the callback; its what value is not read.
        h.sendEmptyMessage(0);
    }

    /**
     * Show an error.
     * 
     * @param obj
     *            KTError or other error
     */
    public final static void showError(Object obj) {
        // Only a KTError shows a toast with its description; null or any other type is ignored
        // silently.
        if (obj instanceof KTError) {
            KTError error = (KTError) obj;
            ToastUtil.show(error.description);
        }
    }

    /**
     * Pushes a UserProfilePage with the user under the model key; nothing happens unless user is a
     * UserModel and controller is non-null.
     */
    public final static void openUserProfile(BasePage controller, Object user) {
        if (user != null && user instanceof UserModel) {
            if (controller == null) {
                return;
            }
            final Context context = AppContext.getContext();
            UserModel userModel = (UserModel) user;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("model", userModel);
            UserProfilePage profileController = new UserProfilePage(context, null, params);
            controller.pushPage(context, profileController);
        }
    }
    
    /**
     * Uses default LoginSettings, so login is not forced.
     */
    public final static void openLogin(BasePage controller) {
        openLoginWith(controller, new LoginSettings());
    }

    /**
     * controller must not be null, since pushPage is called on it unconditionally; settings reach
     * the login page under login_settings.
     */
    public final static void openLoginWith(BasePage controller, LoginSettings settings) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("login_settings", settings);
        LoginEntryPage c = new LoginEntryPage(AppContext.getContext(), null, params);
        controller.pushPage(AppContext.getContext(), c);
    }


    public final static void openMessageBox() {
        // With newPanel set, the message box is requested through an intent posted to
        // PanelLauncher; otherwise the panel is just opened.
        if (CoreConfig.newPanel) {
            Intent intent = new Intent();
            intent.putExtra("action", "action-open-msgbox");
            // The target-module extra is added unless skipTargetModule is set.
            if (!CoreConfig.skipTargetModule) {
                intent.putExtra("target-module", 1004);
            }
            PanelLauncher.postOpen(intent);
        } else {
            PanelLauncher.open();
        }
    }
    /**
     * Adds a required rule and a length rule with bounds 6 and 18 to the validator; the rules are
     * added again on each call.
     */
    public final static void applyCondition(InputValidator condition) {
        condition.addRule(RequiredRule.getInstance());
        condition.addRule(new LengthRule(6, 18));
    }

    /**
     * Show menu by an ArrayList
     */
    public static void showMenu(final Context context, String title, final ArrayList items, int selectedIndex, View anchorView, final MenuListener listener) {
        // Without a listener nothing is built or shown.
        if (listener != null) {
            Resources res = context.getResources();
            // offset stays 0, so the popup width equals the anchor's width and both orientation
            // branches below shift by the same amount.
            int offset = 0;
            int height = anchorView.getHeight();

            MenuConfig cfg = new MenuConfig();

            MenuModel menu = new MenuModel(context);
            int index = 0;
            // Each item's index is its position in items; for items ["a", "b"] the OptionItems get
            // indexes 0 and 1.
            for (Object obj : items) {
                OptionItem item = new OptionItem(context);
                String t = listener.getItemTitle(obj);
                // A null title from the listener falls back to the item's toString, so list
                // elements must not be null.
                item.setTitle(t != null ? t : obj.toString());
                item.setIndex(index);
                menu.addItem(item);
                ++index;
            }

            cfg.layoutRes = LayoutRes.menu_popup;
            cfg.itemStyle.layoutRes = LayoutRes.menu_item;
            cfg.cancelText = context.getString(StringRes.cancel);
            cfg.title = title;
            cfg.selectedPosition = selectedIndex;
            cfg.cancelable = false;
            cfg.itemStyle.highlightBackground = res.getDrawable(DrawableRes.menu_item_bg);
            cfg.menu = menu;
            final MenuPopup menuDlg = MenuPopup.create(context, cfg, anchorView.getWidth() - offset, ViewGroup.LayoutParams.WRAP_CONTENT, new MenuPopup.MenuActionListener() {
                @Override
                public void onMenuItemSelected(MenuPopup dialog, MenuItem item) {
                    int itemId = item.getItemId();
                    // -2 dismisses the menu, -1 is ignored
                    switch (itemId) {
                    case -2:
                        dialog.dismiss();
                        break;
                    case -1:
                        break;
                    default:
                        if (listener != null) {
                            // The item id is used directly as the position in items, so it must
                            // lie within the list's range.
                            int index = item.getItemId();
                            listener.onItemSelected(index, items.get(index));
                        }
                    }
                }

                @Override
                public void onMenuDismissed(MenuPopup dialog) {
                    // Dismissal is reported to the listener as onMenuCancel.
                    if (listener != null) {
                        listener.onMenuCancel();
                    }
                }
            });
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // A y offset of minus the anchor's height moves the drop-down up, so it starts
                // level with the anchor's top edge and covers the anchor.
                menuDlg.showAsDropDown(anchorView, 0, -height);
            }else{
                menuDlg.showAsDropDown(anchorView, 0, -height - offset);
            }
        }
    }

    public final static void showGenderMenu(final Context context, int gender, View anchorView, final MenuListener listener) {
        final String title = context.getString(StringRes.gender);
        ArrayList<String> items = new ArrayList<String>();
        items.add(context.getString(StringRes.gender_male));
        items.add(context.getString(StringRes.gender_female));
        // Maps the gender code to a menu row: 2 selects row 1 (female), and any other value, such
        // as 0 or 1, selects row 0 (male).
        int selectedGender = gender == 2 ? 1 : 0;
        showMenu(context, title, items, selectedGender, anchorView, listener);
    }

    /**
     * Callbacks for showMenu; getItemTitle may return null to use the item's toString, and
     * onItemSelected receives the row position and the matching list element.
     */
    public interface MenuListener {
        String getItemTitle(Object item);

        void onMenuCancel();

        void onItemSelected(int index, Object item);
    }

    /**
     * View for title bar
     * 
     * @param context activity used to inflate the view
     * @return the title view, or null if context is not an activity
     */
    public static View createTitleView(Context context, String title, ViewGroup parent) {
        TextView tv = null;
        // A non-activity context, such as the application, yields null because the inflater is
        // taken from the activity.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            tv = (TextView) activity.getLayoutInflater().inflate(LayoutRes.title_view, null);
            tv.setText(title);
        }
        return tv;
    }
    
    /**
     * Get width of dialog according to device type.
     */
    public static int getDialogWidth() {
        Resources res = AppContext.getContext().getResources();
        final boolean useSmallUI = ToastUtil.isSmallScreen(AppContext.getContext());
        // Small screens read the _small dimension; the result is in pixels.
        return res.getDimensionPixelSize(useSmallUI ? DimenRes.dialog_width_small : DimenRes.dialog_width);
    }

    /**
     * Get height of dialog according to device type.
     */
    public static int getDialogHeight() {
        Resources res = AppContext.getContext().getResources();
        final boolean useSmallUI = ToastUtil.isSmallScreen(AppContext.getContext());
        // Makes the same small-screen choice as getDialogWidth, applied to the height dimensions.
        return res.getDimensionPixelSize(useSmallUI ? DimenRes.dialog_height_small : DimenRes.dialog_height);
    }

    /**
     * Loads the privacy policy and opens it on a text page; returns getPrivacyPolicy's request tag.
     */
    public static int openPrivacyPolicy(final Context context, final BasePage controller) {
        // The loading indicator is shown before the request starts and hidden in the callback;
        // controller must not be null.
        controller.showLoading();
        return AccountApi.getPrivacyPolicy(new KTNetRequestListener() {

            @Override
            public void onNetRequestComplete(KTNetRequest request, boolean successful, Object successObj, Object failObj) {
                // If the page was released while the request ran, the result is dropped, including
                // hideLoading and the push.
                if (controller.isReleased()) {
                    return;
                }
                controller.hideLoading();
                if (successful) {
                    // On success the result is taken as a ContentModel, and its content is shown
                    // with no title.
                    ContentModel contentModel = (ContentModel) successObj;
                    TextPageController textPageController = new TextPageController(AppContext.getContext(), contentModel.getContent(), null);
                    controller.pushPage(context, textPageController);
                } else {
                    // A failure object that is not a KTError shows nothing.
                    showError(failObj);
                }
            }
        });
    }

    /**
     * Only direct children get clearFocus; a null parent is ignored.
     */
    public static void clearChildFocus(ViewGroup parent) {
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = parent.getChildAt(i);
                v.clearFocus();
            }
        }
    }

    public static void attachScrollListener(AbsListView lv) {
        if (lv != null) {
            // This replaces any scroll listener already set on the list.
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Focus is cleared only when a finger drag starts, not during a fling or at
                    // idle, so a focused child in a row loses focus as soon as the user scrolls by
                    // touch.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        PageUtils.clearChildFocus((ViewGroup) view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            });
        }
    }
}
