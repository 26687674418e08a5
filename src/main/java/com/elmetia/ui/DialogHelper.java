/*
 * Static helpers that build a DialogBuilder dialog, set its message and two buttons, and call
 * show() last. The two message dialogs use the kt_dialog layout and pass the confirm click to the
 * caller's listener. The prompt methods take a caller layout plus string resource ids, and their
 * buttons act directly: one logs out or opens account editing, one goes back from the parent page,
 * one opens system location settings, and two store a per-user preference flag before requesting
 * location or signalling a Handler.
 */
package com.elmetia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lanvotec.util.PreferenceUtils;
import com.elmetia.core.AppContext;
import com.elmetia.core.Core;
import com.elmetia.core.ui.BaseController;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.friend.nearby.NearbyFriendController;
import com.elmetia.friend.nearby.NearbyFriendState;
import com.elmetia.login.LoginManager;
import com.elmetia.page.BasePage;
import com.elmetia.profile.AccountEditPage;
import com.elmetia.res.R;
import com.elmetia.widget.DialogBuilder;

public class DialogHelper {


    /**
     * A null or empty message skips setMessage, so the dialog shows only its buttons. The cancel
     * button gets a listener with an empty body, so it runs no action of its own, and it is added
     * only when isShowNegative is true.
     */
    public static void showMessageDialog(final Context context, String message, final DialogInterface.OnClickListener okListener, boolean isShowNegative) {
        DialogBuilder builder = new DialogBuilder(context, R.layout.kt_dialog);
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(context.getString(R.string.kt_sure), okListener);

        if (isShowNegative) {
            builder.setNegativeButton(context.getString(R.string.kt_cancelbtn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.show();
    }


    /**
     * Same flow as showMessageDialog, but both button labels come from caller resource ids.
     * negativeId is resolved only inside the isShowNegative branch, so its value does not matter
     * when that flag is false.
     */
    public static void showMessageDialogById(final Context context, String message, int positiveId, int negativeId, final DialogInterface.OnClickListener okListener, boolean isShowNegative) {
        DialogBuilder builder = new DialogBuilder(context, R.layout.kt_dialog);
        if (message != null && message.length() > 0) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(context.getString(positiveId), okListener);

        if (isShowNegative) {
            builder.setNegativeButton(context.getString(negativeId), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.show();
    }

    /**
     * The negative button logs the user out and the positive button opens the e-mail binding, so
     * the caller labels the negative one (cancel) to log out.
     */
    public static void showLogoutPrompt(final Context context, final BasePage parentPage, int layout, int message, int cancel, int ok) {
        // The layout comes from the caller, and message, cancel and ok are string resource ids
        // resolved here.
        DialogBuilder builder = new DialogBuilder(context, layout);
        builder.setMessage(context.getString(message));
        builder.setNegativeButton(context.getString(cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The static flag on NearbyFriendState is set before the logout call and the
                // navigation that follow.
                NearbyFriendState.loggedOut = true;
                // Taken first: the logout notification already resets the tab and releases the page.
                BaseController router = parentPage.getRouter();
                LoginManager.logout();
                // Once logout has run, the router opens with null arguments, and the Core login
                // flag is cleared last.
                router.open(context, null, null);
                Core.instance().setLoggedIn(false);

            }
        });
        builder.setPositiveButton(context.getString(ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Extra "type" 2 selects AccountEditPage's e-mail binding mode.
                intent.putExtra("type", 2);
                AccountEditPage controller = new AccountEditPage(context, intent);
                parentPage.pushPage(context, controller);
            }
        });
        builder.show();
    }


    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons.
     */
    public static void showLocationPrompt(final Context context, final BasePage parentPage, int layout, int message, int cancel, int ok) {
        DialogBuilder builder = new DialogBuilder(context, layout);
        builder.setMessage(context.getString(message));
        builder.setCancelable(false);
        builder.setNegativeButton(context.getString(cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining leaves the parent page through its own back handling.
                parentPage.handleBack(context);
            }
        });
        builder.setPositiveButton(context.getString(ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // parentPage must be a NearbyFriendController, because the cast after the
                // preference write throws otherwise. The skip flag is committed before the
                // location request starts.
                PanelLauncher.notifyShown();
                SharedPreferences.Editor editor = PreferenceUtils.getEditor(context);
                // The key is the fixed prefix followed by the current user's id, so for user id
                // "42" it is "kt_comfirm_lbs_skip42". Each account therefore keeps its own answer.
                String key = "kt_comfirm_lbs_skip" + LoginManager.getCurrentUser().userId;
                editor.putBoolean(key, true);
                PreferenceUtils.commit(editor);
                ((NearbyFriendController) parentPage).requestLocation();

            }
        });

        builder.show();
    }

    public static void showLocationSettingsPrompt(final Context context, final BasePage parentPage, int layout, int message, int cancel, int ok) {
        DialogBuilder builder = new DialogBuilder(context, layout);
        builder.setMessage(context.getString(message));
        builder.setNegativeButton(context.getString(cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                parentPage.handleBack(context);

            }
        });
        builder.setPositiveButton(context.getString(ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The settings screen is started from AppContext's context with request code 0,
                // not from the context passed in, so that context must be an Activity.
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity) AppContext.getContext()).startActivityForResult(intent, 0);
            }
        });

        builder.show();
    }

    /**
     * The result goes to the caller's Handler as an empty message: what 1 on accept, what 2 on
     * decline. Because the dialog is not cancelable, the handler hears back through one of the
     * buttons.
     */
    public static void showContactsPrompt(final Context context, final BasePage parentPage, int layout, int message, int cancel, int ok,
                                          final Handler handler) {
        DialogBuilder builder = new DialogBuilder(context, layout);
        builder.setCancelable(false);
        builder.setMessage(context.getString(message));
        builder.setNegativeButton(context.getString(cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(2);
            }
        });
        builder.setPositiveButton(context.getString(ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The per-user contacts flag, keyed by prefix plus the current user id, is written
                // before message 1 is sent.
                PreferenceUtils.putBoolean(context, "kt_friend_CONTACTS_IS_ENABLE" + LoginManager.getCurrentUser().userId, true);
                handler.sendEmptyMessage(1);
            }
        });

        builder.show();
    }
}
