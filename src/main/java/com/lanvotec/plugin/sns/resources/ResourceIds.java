package com.lanvotec.plugin.sns.resources;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resource ids up by name at runtime against the host application's package instead of a
 * generated R class. This lets the same code work in whatever app bundles these resources.
 */
public class ResourceIds {

	/**
	 * Must run before any field below is read, since every field starts at 0. getIdentifier also
	 * returns 0 when a name is missing from the host package, so a 0 after loading means that
	 * resource could not be found. Passing it on to inflate or getString would then fail at that
	 * point. The lookups use the context's own package name, so a context from a different package
	 * resolves against that package instead. Calling this again simply repeats every lookup and
	 * overwrites each field.
	 */
	public static void loadResourceIds(Context context){
		final Resources resources = context.getResources();
		final String packageName = context.getPackageName();
		
		ColorRes.snsDialogLoadingTextColor = resources.getIdentifier("elmetia_plugin_sns_dialog_loading_text_color", "color", packageName);
		ColorRes.dialogButtonColor = resources.getIdentifier("elmetia_plugin_dialog_button_color", "color", packageName);
		ColorRes.snsMessageColor = resources.getIdentifier("elmetia_plugin_sns_message_color", "color", packageName);

		// These two names carry no library prefix, so they resolve to whatever the host app
		// defines under the same names.
		DimenRes.horizontalMargin = resources.getIdentifier("activity_horizontal_margin", "dimen", packageName);
		DimenRes.verticalMargin = resources.getIdentifier("activity_vertical_margin", "dimen", packageName);
		DimenRes.pullViewFontSize = resources.getIdentifier("lanvotec_commons_pull_view_font_size", "dimen", packageName);
		DimenRes.small = resources.getIdentifier("lanvotec_commons_small", "dimen", packageName);
		DimenRes.spacing = resources.getIdentifier("lanvotec_commons_spacing", "dimen", packageName);
		DimenRes.spacingBig = resources.getIdentifier("lanvotec_commons_spacing_big", "dimen", packageName);
		DimenRes.spacingSuperbig = resources.getIdentifier("lanvotec_commons_spacing_superbig", "dimen", packageName);

		// ic_launcher is the host application's own launcher icon, not a library drawable.
		DrawableRes.launcherIcon = resources.getIdentifier("ic_launcher", "drawable", packageName);
		DrawableRes.toastFrame = resources.getIdentifier("lanvotec_foundation_toast_frame", "drawable", packageName);
		DrawableRes.pullRefreshviewArrow = resources.getIdentifier("lanvotec_pull_refreshview_arrow", "drawable", packageName);
		// The same name is looked up as both a drawable and an id. Resource types keep separate
		// namespaces, so the two results are different ids.
		DrawableRes.buttonClose = resources.getIdentifier("elmetia_plugin_sns_button_close", "drawable", packageName);
		DrawableRes.buttonCloseNormal = resources.getIdentifier("elmetia_plugin_sns_button_close_normal", "drawable", packageName);
		DrawableRes.buttonClosePressed = resources.getIdentifier("elmetia_plugin_sns_button_close_pressed", "drawable", packageName);
		// loading and loadingBg are also looked up as layouts further down, which again gives
		// separate ids per type.
		DrawableRes.loading = resources.getIdentifier("elmetia_plugin_sns_loading", "drawable", packageName);
		DrawableRes.loadingBg = resources.getIdentifier("elmetia_plugin_sns_loading_bg", "drawable", packageName);
		DrawableRes.nullImage = resources.getIdentifier("elmetia_plugin_sns_null", "drawable", packageName);

		IdRes.dialogContentview = resources.getIdentifier("lanvotec_dialog_contentview", "id", packageName);
		IdRes.dialogMessage = resources.getIdentifier("lanvotec_dialog_message", "id", packageName);
		IdRes.dialogNegativeButton = resources.getIdentifier("lanvotec_dialog_negative_button", "id", packageName);
		IdRes.dialogPositiveButton = resources.getIdentifier("lanvotec_dialog_positive_button", "id", packageName);
		IdRes.dialogTitle = resources.getIdentifier("lanvotec_dialog_title", "id", packageName);
		IdRes.dialogTitleContainer = resources.getIdentifier("lanvotec_dialog_title_container", "id", packageName);
		IdRes.toastMessage = resources.getIdentifier("lanvotec_foundation_toast_message", "id", packageName);
		IdRes.menuDialogCancel = resources.getIdentifier("lanvotec_menu_dialog_cancel", "id", packageName);
		IdRes.menuDialogItemButton = resources.getIdentifier("lanvotec_menu_dialog_item_button", "id", packageName);
		IdRes.menuDialogItemIcon = resources.getIdentifier("lanvotec_menu_dialog_item_icon", "id", packageName);
		IdRes.menuDialogItemList = resources.getIdentifier("lanvotec_menu_dialog_item_list", "id", packageName);
		IdRes.menuDialogItemText = resources.getIdentifier("lanvotec_menu_dialog_item_text", "id", packageName);
		IdRes.menuDialogTitle = resources.getIdentifier("lanvotec_menu_dialog_title", "id", packageName);
		IdRes.pullRefreshviewImage = resources.getIdentifier("lanvotec_pull_refreshview_image", "id", packageName);
		IdRes.pullRefreshviewProgress = resources.getIdentifier("lanvotec_pull_refreshview_progress", "id", packageName);
		IdRes.pullRefreshviewText = resources.getIdentifier("lanvotec_pull_refreshview_text", "id", packageName);
		IdRes.pullRefreshviewTime = resources.getIdentifier("lanvotec_pull_refreshview_time", "id", packageName);
		IdRes.buttonClose = resources.getIdentifier("elmetia_plugin_sns_button_close", "id", packageName);
		IdRes.loadingAnim = resources.getIdentifier("elmetia_plugin_sns_loading_anim", "id", packageName);
		IdRes.loadingHint = resources.getIdentifier("elmetia_plugin_sns_loading_hint", "id", packageName);
		IdRes.scrollview = resources.getIdentifier("elmetia_plugin_sns_scrollview", "id", packageName);
		IdRes.webview = resources.getIdentifier("elmetia_plugin_sns_webview", "id", packageName);
		IdRes.authParentview = resources.getIdentifier("elmetia_plugin_auth_parentview", "id", packageName);

		// This stores only the identifier of the integer resource. The actual limit still has to
		// be read with Resources.getInteger.
		IntegerRes.maxImageheight = resources.getIdentifier("lanvotec_foundation_max_imageheight", "integer", packageName);
		IntegerRes.maxImagewidth = resources.getIdentifier("lanvotec_foundation_max_imagewidth", "integer", packageName);
		
		LayoutRes.toast = resources.getIdentifier("lanvotec_foundation_toast", "layout", packageName);
		LayoutRes.pullRefreshviewHead = resources.getIdentifier("lanvotec_pull_refreshview_head", "layout", packageName);
		LayoutRes.loading = resources.getIdentifier("elmetia_plugin_sns_loading", "layout", packageName);
		LayoutRes.loadingBg = resources.getIdentifier("elmetia_plugin_sns_loading_bg", "layout", packageName);
		LayoutRes.nativeAuth = resources.getIdentifier("elmetia_plugin_sns_native_auth", "layout", packageName);
		
		StringRes.add = resources.getIdentifier("lanvotec_add", "string", packageName);
		StringRes.authFailed = resources.getIdentifier("lanvotec_auth_failed", "string", packageName);
		StringRes.back = resources.getIdentifier("lanvotec_back", "string", packageName);
		StringRes.cancel = resources.getIdentifier("lanvotec_cancel", "string", packageName);
		StringRes.commonsDate = resources.getIdentifier("lanvotec_commons_date", "string", packageName);
		StringRes.commonsDateYear = resources.getIdentifier("lanvotec_commons_date_year", "string", packageName);
		StringRes.commonsDatetime = resources.getIdentifier("lanvotec_commons_datetime", "string", packageName);
		StringRes.commonsDatetimeDetail = resources.getIdentifier("lanvotec_commons_datetime_detail", "string", packageName);
		StringRes.commonsWaiting = resources.getIdentifier("lanvotec_commons_waiting", "string", packageName);
		StringRes.connectionFailed = resources.getIdentifier("lanvotec_connection_failed", "string", packageName);
		StringRes.continueLabel = resources.getIdentifier("lanvotec_continue", "string", packageName);
		StringRes.exit = resources.getIdentifier("lanvotec_exit", "string", packageName);
		StringRes.finish = resources.getIdentifier("lanvotec_finish", "string", packageName);
		StringRes.networkError = resources.getIdentifier("lanvotec_network_error", "string", packageName);
		StringRes.networkUnavailable = resources.getIdentifier("lanvotec_network_unavailable", "string", packageName);
		StringRes.noData = resources.getIdentifier("lanvotec_no_data", "string", packageName);
		StringRes.ok = resources.getIdentifier("lanvotec_ok", "string", packageName);
		StringRes.post = resources.getIdentifier("lanvotec_post", "string", packageName);
		StringRes.pullRefreshLoading = resources.getIdentifier("lanvotec_pull_refresh_loading", "string", packageName);
		StringRes.pullRefreshLoosenfresh = resources.getIdentifier("lanvotec_pull_refresh_loosenfresh", "string", packageName);
		StringRes.pullRefreshPullrefresh = resources.getIdentifier("lanvotec_pull_refresh_pullrefresh", "string", packageName);
		StringRes.pullRefreshUnknown = resources.getIdentifier("lanvotec_pull_refresh_unknown", "string", packageName);
		StringRes.pullRefreshUpdateat = resources.getIdentifier("lanvotec_pull_refresh_updateat", "string", packageName);
		StringRes.update = resources.getIdentifier("lanvotec_update", "string", packageName);
		StringRes.snsDialogWaiting = resources.getIdentifier("elmetia_plugin_sns_dialog_waiting", "string", packageName);
		StringRes.genderMale = resources.getIdentifier("elmetia_gender_male", "string", packageName);
		StringRes.genderFemale = resources.getIdentifier("elmetia_gender_female", "string", packageName);
		StringRes.genderUnknown = resources.getIdentifier("elmetia_gender_unknown", "string", packageName);
		// This string belongs to a third-party library's resources, so it resolves only when that
		// library's resources are packaged into the host app.
		StringRes.umengXpActionCallphone = resources.getIdentifier("umeng_xp_action_callphone", "string", packageName);
		
		// Theme names without a prefix depend on the host app declaring styles with exactly these
		// names.
		StyleRes.appBaseTheme = resources.getIdentifier("AppBaseTheme", "style", packageName);
		StyleRes.appTheme = resources.getIdentifier("AppTheme", "style", packageName);
	}
	
	/**
	 * Each holder class groups ids by resource type. The fields stay mutable and public so
	 * loadResourceIds can fill them, and any code may overwrite them.
	 */
	public static final class ColorRes {
		public static int snsDialogLoadingTextColor = 0;
		public static int dialogButtonColor = 0;
		public static int snsMessageColor = 0;
	}

	public static final class DimenRes {
		public static int horizontalMargin = 0;
		public static int verticalMargin = 0;
		public static int pullViewFontSize = 0;
		public static int small = 0;
		public static int spacing = 0;
		public static int spacingBig = 0;
		public static int spacingSuperbig = 0;
	}
	
	public static final class DrawableRes {
		public static int launcherIcon = 0;
		public static int toastFrame = 0;
		public static int pullRefreshviewArrow = 0;
		public static int buttonClose = 0;
		public static int buttonCloseNormal = 0;
		public static int buttonClosePressed = 0;
		public static int loading = 0;
		public static int loadingBg = 0;
		public static int nullImage = 0;	
	}
	
	public static final class IdRes {
		public static int dialogContentview = 0;
		public static int dialogMessage = 0;
		public static int dialogNegativeButton = 0;
		public static int dialogPositiveButton = 0;
		public static int dialogTitle = 0;
		public static int dialogTitleContainer = 0;
		public static int toastMessage = 0;
		public static int menuDialogCancel = 0;
		public static int menuDialogItemButton = 0;
		public static int menuDialogItemIcon = 0;
		public static int menuDialogItemList = 0;
		public static int menuDialogItemText = 0;
		public static int menuDialogTitle = 0;
		public static int pullRefreshviewImage = 0;
		public static int pullRefreshviewProgress = 0;
		public static int pullRefreshviewText = 0;
		public static int pullRefreshviewTime = 0;
		public static int buttonClose = 0;
		public static int loadingAnim = 0;
		public static int loadingHint = 0;
		public static int scrollview = 0;
		public static int webview = 0;
		public static int authParentview = 0;
	}
	
	public static final class IntegerRes {
		public static int maxImageheight = 0;
		public static int maxImagewidth = 0;
	}
	
	public static final class LayoutRes {
		public static int toast = 0;
		public static int pullRefreshviewHead = 0;
		public static int loading = 0 ;
		public static int loadingBg = 0;
		public static int nativeAuth = 0;
	}
	
	public static final class StringRes {
		public static int add = 0;
		public static int authFailed = 0;
		public static int back = 0;
		public static int cancel = 0;
		public static int commonsDate = 0;
		public static int commonsDateYear = 0;
		public static int commonsDatetime = 0;
		public static int commonsDatetimeDetail = 0;
		public static int commonsWaiting = 0;
		public static int connectionFailed = 0;
		public static int continueLabel = 0;
		public static int exit = 0;
		public static int finish = 0;
		public static int networkError = 0;
		public static int networkUnavailable = 0;
		public static int noData = 0;
		public static int ok = 0;
		public static int post = 0;
		public static int pullRefreshLoading = 0;
		public static int pullRefreshLoosenfresh = 0;
		public static int pullRefreshPullrefresh = 0;
		public static int pullRefreshUnknown = 0;
		public static int pullRefreshUpdateat = 0;
		public static int update = 0;
		public static int snsDialogWaiting = 0;
		public static int genderMale = 0;
		public static int genderFemale = 0;
		public static int genderUnknown = 0;
		public static int umengXpActionCallphone = 0;
	}
	
	public static final class StyleRes {
		public static int appBaseTheme = 0;
		public static int appTheme = 0;
	}
}
