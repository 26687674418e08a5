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

		// The panel's resources.
		ColorRes.tab_separator = resources.getIdentifier("elmetia_tab_separator", "color", packageName);
		ColorRes.text_dark = resources.getIdentifier("elmetia_text_dark", "color", packageName);
		ColorRes.text_light = resources.getIdentifier("elmetia_text_light", "color", packageName);
		DimenRes.dialogListviewHeight = resources.getIdentifier("lanvotec_dialog_listview_height", "dimen", packageName);
		DimenRes.dialogListviewItemHeight = resources.getIdentifier("lanvotec_dialog_listview_item_height", "dimen", packageName);
		DimenRes.dialog_height = resources.getIdentifier("elmetia_dialog_height", "dimen", packageName);
		DimenRes.dialog_height_small = resources.getIdentifier("elmetia_dialog_height_small", "dimen", packageName);
		DimenRes.dialog_width = resources.getIdentifier("elmetia_dialog_width", "dimen", packageName);
		DimenRes.dialog_width_small = resources.getIdentifier("elmetia_dialog_width_small", "dimen", packageName);
		DimenRes.navBarHeight = resources.getIdentifier("elmetia_nav_bar_height", "dimen", packageName);
		DimenRes.navBarWidth = resources.getIdentifier("elmetia_nav_bar_width", "dimen", packageName);
		DimenRes.navItemHeight = resources.getIdentifier("elmetia_nav_item_height", "dimen", packageName);
		DimenRes.navItemWidth = resources.getIdentifier("elmetia_nav_item_width", "dimen", packageName);
		DimenRes.panelHeight = resources.getIdentifier("elmetia_panel_height", "dimen", packageName);
		DimenRes.panelHintSize = resources.getIdentifier("elmetia_panel_hint_size", "dimen", packageName);
		DimenRes.panelWidth = resources.getIdentifier("elmetia_panel_width", "dimen", packageName);
		DimenRes.tab_bar_padding = resources.getIdentifier("elmetia_tab_bar_padding", "dimen", packageName);
		DrawableRes.defaultAvatar = resources.getIdentifier("lanvotec_default_icon_head", "drawable", packageName);
		DrawableRes.default_avatar = resources.getIdentifier("lanvotec_default_icon_head", "drawable", packageName);
		DrawableRes.defaultGameIcon = resources.getIdentifier("lanvotec_default_icon_app", "drawable", packageName);
		DrawableRes.default_image = resources.getIdentifier("lanvotec_default_icon_image", "drawable", packageName);
		DrawableRes.menu_item_bg = resources.getIdentifier("elmetia_menu_item_bg", "drawable", packageName);
		DrawableRes.nav_icon_bg_style0 = resources.getIdentifier("elmetia_nav_icon_bg_style0", "drawable", packageName);
		DrawableRes.nav_icon_bg_style1 = resources.getIdentifier("elmetia_nav_icon_bg_style1", "drawable", packageName);
		DrawableRes.tabCommunityIcon = resources.getIdentifier("elmetia_tab_community_icon", "drawable", packageName);
		DrawableRes.tabFriendsIcon = resources.getIdentifier("elmetia_tab_friends_icon", "drawable", packageName);
		DrawableRes.tabHomeIcon = resources.getIdentifier("elmetia_tab_home_icon", "drawable", packageName);
		DrawableRes.tabMsgBoxIcon = resources.getIdentifier("elmetia_tab_msg_box_icon", "drawable", packageName);
		DrawableRes.tabProfileIcon = resources.getIdentifier("elmetia_tab_profile_icon", "drawable", packageName);
		DrawableRes.default_circle_avatar = resources.getIdentifier("lanvotec_default_icon_head", "drawable", packageName);
		IdRes.appTypeIndicator = resources.getIdentifier("elmetia_app_type_indicator", "id", packageName);
		IdRes.card_avatar = resources.getIdentifier("elmetia_card_avatar", "id", packageName);
		IdRes.card_cover = resources.getIdentifier("elmetia_card_cover", "id", packageName);
		IdRes.card_title = resources.getIdentifier("elmetia_card_title", "id", packageName);
		IdRes.closeButton = resources.getIdentifier("elmetia_close_button", "id", packageName);
		IdRes.contentContainer = resources.getIdentifier("elmetia_content_container", "id", packageName);
		IdRes.footerProgress = resources.getIdentifier("lanvotec_footerview_progressbar", "id", packageName);
		IdRes.footerText = resources.getIdentifier("lanvotec_footerview_text", "id", packageName);
		IdRes.icon = resources.getIdentifier("elmetia_icon", "id", packageName);
		IdRes.integrationWarningButton = resources.getIdentifier("elmetia_integration_warning_button", "id", packageName);
		IdRes.list_view = resources.getIdentifier("elmetia_list_view", "id", packageName);
		IdRes.message_content = resources.getIdentifier("lanvotec_msgbox_item_content", "id", packageName);
		IdRes.message_deeplink_button = resources.getIdentifier("lanvotec_msgbox_item_deeplinkbuttom", "id", packageName);
		IdRes.message_delete_button = resources.getIdentifier("lanvotec_msgbox_item_delete", "id", packageName);
		IdRes.message_expand_button = resources.getIdentifier("elmetia_message_expand_button", "id", packageName);
		IdRes.message_image = resources.getIdentifier("lanvotec_msgbox_item_icon", "id", packageName);
		IdRes.message_invite_button = resources.getIdentifier("lanvotec_msgbox_item_downloadbuttom", "id", packageName);
		IdRes.message_reward_button = resources.getIdentifier("lanvotec_msgbox_item_rewardbuttom", "id", packageName);
		IdRes.message_time = resources.getIdentifier("elmetia_message_time", "id", packageName);
		IdRes.message_title = resources.getIdentifier("elmetia_message_title", "id", packageName);
		IdRes.navBadge = resources.getIdentifier("elmetia_nav_badge", "id", packageName);
		IdRes.navBarArea = resources.getIdentifier("elmetia_nav_bar_area", "id", packageName);
		IdRes.navBarContainer = resources.getIdentifier("elmetia_nav_bar_container", "id", packageName);
		IdRes.navIcon = resources.getIdentifier("elmetia_nav_icon", "id", packageName);
		IdRes.nav_bar_header = resources.getIdentifier("elmetia_nav_bar_header", "id", packageName);
		IdRes.nav_bar_left_stub = resources.getIdentifier("elmetia_nav_bar_left_stub", "id", packageName);
		IdRes.nav_bar_right_stub = resources.getIdentifier("elmetia_nav_bar_right_stub", "id", packageName);
		IdRes.nav_bar_subtitle_stub = resources.getIdentifier("elmetia_nav_bar_subtitle_stub", "id", packageName);
		IdRes.nav_bar_title = resources.getIdentifier("elmetia_nav_bar_title", "id", packageName);
		IdRes.previewImage = resources.getIdentifier("elmetia_preview_image", "id", packageName);
		IdRes.profile_avatar = resources.getIdentifier("elmetia_profile_avatar", "id", packageName);
		IdRes.profile_badge = resources.getIdentifier("elmetia_profile_badge", "id", packageName);
		IdRes.profile_id = resources.getIdentifier("elmetia_profile_id", "id", packageName);
		IdRes.profile_nickname = resources.getIdentifier("elmetia_profile_nickname", "id", packageName);
		IdRes.profile_signature = resources.getIdentifier("elmetia_profile_signature", "id", packageName);
		IdRes.profile_tag = resources.getIdentifier("elmetia_profile_tag", "id", packageName);
		IdRes.tab_container = resources.getIdentifier("elmetia_tab_container", "id", packageName);
		IdRes.text_content = resources.getIdentifier("elmetia_text_content", "id", packageName);
		IdRes.circle_avatar = resources.getIdentifier("elmetia_circle_avatar", "id", packageName);
		IdRes.topicListView = resources.getIdentifier("elmetia_topic_list_view", "id", packageName);
		IdRes.topicSearchInput = resources.getIdentifier("elmetia_topic_search_input", "id", packageName);
		IdRes.topicSearchButton = resources.getIdentifier("elmetia_topic_search_button", "id", packageName);
		IdRes.friendsListView = resources.getIdentifier("elmetia_friends_list_view", "id", packageName);
		IdRes.friendsEmpty = resources.getIdentifier("elmetia_friends_empty", "id", packageName);
		IdRes.msgListView = resources.getIdentifier("elmetia_msg_list_view", "id", packageName);
		IdRes.msgEmpty = resources.getIdentifier("elmetia_msg_empty", "id", packageName);
		IdRes.homeList = resources.getIdentifier("elmetia_home_list", "id", packageName);
		IdRes.homeHotTopics = resources.getIdentifier("elmetia_home_hot_topics", "id", packageName);
		IdRes.homePopularUsers = resources.getIdentifier("elmetia_home_popular_users", "id", packageName);
		IdRes.homeMoreGames = resources.getIdentifier("elmetia_home_more_games", "id", packageName);
		LayoutRes.avatarItem = resources.getIdentifier("elmetia_avatar_item", "layout", packageName);
		LayoutRes.game_list_page = resources.getIdentifier("elmetia_game_list_page", "layout", packageName);
		LayoutRes.listFooter = resources.getIdentifier("lanvotec_adapterview_footer", "layout", packageName);
		LayoutRes.mainPanel = resources.getIdentifier("elmetia_main_panel", "layout", packageName);
		LayoutRes.menu_item = resources.getIdentifier("elmetia_menu_item", "layout", packageName);
		LayoutRes.menu_popup = resources.getIdentifier("elmetia_menu_popup", "layout", packageName);
		LayoutRes.message_item = resources.getIdentifier("lanvotec_adapter_item_msgbox", "layout", packageName);
		LayoutRes.navItem = resources.getIdentifier("elmetia_nav_item", "layout", packageName);
		LayoutRes.nav_bar = resources.getIdentifier("elmetia_nav_bar", "layout", packageName);
		LayoutRes.nav_bar_back = resources.getIdentifier("elmetia_nav_bar_back", "layout", packageName);
		LayoutRes.nav_bar_close = resources.getIdentifier("elmetia_nav_bar_close", "layout", packageName);
		LayoutRes.nav_bar_icon_button = resources.getIdentifier("elmetia_nav_bar_icon_button", "layout", packageName);
		LayoutRes.nav_bar_subtitle = resources.getIdentifier("elmetia_nav_bar_subtitle", "layout", packageName);
		LayoutRes.nav_bar_text_button = resources.getIdentifier("elmetia_nav_bar_text_button", "layout", packageName);
		LayoutRes.profile_item = resources.getIdentifier("elmetia_profile_item", "layout", packageName);
		LayoutRes.screenshotPreview = resources.getIdentifier("lanvotec_imagepreview_layout", "layout", packageName);
		LayoutRes.tab_bar = resources.getIdentifier("elmetia_tab_bar", "layout", packageName);
		LayoutRes.text_page = resources.getIdentifier("elmetia_text_page", "layout", packageName);
		LayoutRes.title_view = resources.getIdentifier("elmetia_title_view", "layout", packageName);
		LayoutRes.topic_card_item = resources.getIdentifier("elmetia_topic_card_item", "layout", packageName);
		LayoutRes.item_circle_avatar = resources.getIdentifier("elmetia_item_circle_avatar", "layout", packageName);
		LayoutRes.topicListPage = resources.getIdentifier("elmetia_topic_list_page", "layout", packageName);
		LayoutRes.friendsPage = resources.getIdentifier("elmetia_friends_page", "layout", packageName);
		LayoutRes.msgBoxPage = resources.getIdentifier("elmetia_msg_box_page", "layout", packageName);
		LayoutRes.homePage = resources.getIdentifier("elmetia_home_page", "layout", packageName);
		LayoutRes.homeHeader = resources.getIdentifier("elmetia_home_header", "layout", packageName);
		StringRes.footerLoadFailed = resources.getIdentifier("elmetia_footer_load_failed", "string", packageName);
		StringRes.footerLoading = resources.getIdentifier("elmetia_footer_loading", "string", packageName);
		StringRes.game_list_title = resources.getIdentifier("elmetia_game_list_title", "string", packageName);
		StringRes.gender = resources.getIdentifier("elmetia_gender", "string", packageName);
		StringRes.gender_female = resources.getIdentifier("elmetia_gender_female", "string", packageName);
		StringRes.gender_male = resources.getIdentifier("elmetia_gender_male", "string", packageName);
		StringRes.login_expired = resources.getIdentifier("elmetia_login_expired", "string", packageName);
		StringRes.userTokenExpired = resources.getIdentifier("elmetia_login_expired", "string", packageName);
		StringRes.pressBackAgain = resources.getIdentifier("elmetia_press_back_again", "string", packageName);
		StringRes.reward_claim = resources.getIdentifier("elmetia_reward_claim", "string", packageName);
		StringRes.reward_claimed = resources.getIdentifier("elmetia_reward_claimed", "string", packageName);
		StringRes.communityTitle = resources.getIdentifier("elmetia_community_title", "string", packageName);
		StringRes.publishTopic = resources.getIdentifier("elmetia_publish_topic", "string", packageName);
		StringRes.friendsTitle = resources.getIdentifier("elmetia_friends_title", "string", packageName);
		StringRes.msgBoxTitle = resources.getIdentifier("elmetia_msg_box_title", "string", packageName);
		StringRes.homeTitle = resources.getIdentifier("elmetia_home_title", "string", packageName);
	}
	
	/**
	 * Each holder class groups ids by resource type. The fields stay mutable and public so
	 * loadResourceIds can fill them, and any code may overwrite them.
	 */
	public static final class ColorRes {
		public static int snsDialogLoadingTextColor = 0;
		public static int dialogButtonColor = 0;
		public static int snsMessageColor = 0;
		public static int tab_separator = 0;
		public static int text_dark = 0;
		public static int text_light = 0;
	}

	public static final class DimenRes {
		public static int horizontalMargin = 0;
		public static int verticalMargin = 0;
		public static int pullViewFontSize = 0;
		public static int small = 0;
		public static int spacing = 0;
		public static int spacingBig = 0;
		public static int spacingSuperbig = 0;
		public static int dialogListviewHeight = 0;
		public static int dialogListviewItemHeight = 0;
		public static int dialog_height = 0;
		public static int dialog_height_small = 0;
		public static int dialog_width = 0;
		public static int dialog_width_small = 0;
		public static int navBarHeight = 0;
		public static int navBarWidth = 0;
		public static int navItemHeight = 0;
		public static int navItemWidth = 0;
		public static int panelHeight = 0;
		public static int panelHintSize = 0;
		public static int panelWidth = 0;
		public static int tab_bar_padding = 0;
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
		public static int defaultAvatar = 0;
		public static int default_avatar = 0;
		public static int defaultGameIcon = 0;
		public static int default_image = 0;
		public static int menu_item_bg = 0;
		public static int nav_icon_bg_style0 = 0;
		public static int nav_icon_bg_style1 = 0;
		public static int tabCommunityIcon = 0;
		public static int tabFriendsIcon = 0;
		public static int tabHomeIcon = 0;
		public static int tabMsgBoxIcon = 0;
		public static int tabProfileIcon = 0;
		public static int default_circle_avatar = 0;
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
		public static int appTypeIndicator = 0;
		public static int card_avatar = 0;
		public static int card_cover = 0;
		public static int card_title = 0;
		public static int closeButton = 0;
		public static int contentContainer = 0;
		public static int footerProgress = 0;
		public static int footerText = 0;
		public static int icon = 0;
		public static int integrationWarningButton = 0;
		public static int list_view = 0;
		public static int message_content = 0;
		public static int message_deeplink_button = 0;
		public static int message_delete_button = 0;
		public static int message_expand_button = 0;
		public static int message_image = 0;
		public static int message_invite_button = 0;
		public static int message_reward_button = 0;
		public static int message_time = 0;
		public static int message_title = 0;
		public static int navBadge = 0;
		public static int navBarArea = 0;
		public static int navBarContainer = 0;
		public static int navIcon = 0;
		public static int nav_bar_header = 0;
		public static int nav_bar_left_stub = 0;
		public static int nav_bar_right_stub = 0;
		public static int nav_bar_subtitle_stub = 0;
		public static int nav_bar_title = 0;
		public static int previewImage = 0;
		public static int profile_avatar = 0;
		public static int profile_badge = 0;
		public static int profile_id = 0;
		public static int profile_nickname = 0;
		public static int profile_signature = 0;
		public static int profile_tag = 0;
		public static int tab_container = 0;
		public static int text_content = 0;
		public static int circle_avatar = 0;
		public static int topicListView = 0;
		public static int topicSearchInput = 0;
		public static int topicSearchButton = 0;
		public static int friendsListView = 0;
		public static int friendsEmpty = 0;
		public static int msgListView = 0;
		public static int msgEmpty = 0;
		public static int homeList = 0;
		public static int homeHotTopics = 0;
		public static int homePopularUsers = 0;
		public static int homeMoreGames = 0;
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
		public static int avatarItem = 0;
		public static int game_list_page = 0;
		public static int listFooter = 0;
		public static int mainPanel = 0;
		public static int menu_item = 0;
		public static int menu_popup = 0;
		public static int message_item = 0;
		public static int navItem = 0;
		public static int nav_bar = 0;
		public static int nav_bar_back = 0;
		public static int nav_bar_close = 0;
		public static int nav_bar_icon_button = 0;
		public static int nav_bar_subtitle = 0;
		public static int nav_bar_text_button = 0;
		public static int profile_item = 0;
		public static int screenshotPreview = 0;
		public static int tab_bar = 0;
		public static int text_page = 0;
		public static int title_view = 0;
		public static int topic_card_item = 0;
		public static int item_circle_avatar = 0;
		public static int topicListPage = 0;
		public static int friendsPage = 0;
		public static int msgBoxPage = 0;
		public static int homePage = 0;
		public static int homeHeader = 0;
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
		public static int footerLoadFailed = 0;
		public static int footerLoading = 0;
		public static int game_list_title = 0;
		public static int gender = 0;
		public static int gender_female = 0;
		public static int gender_male = 0;
		public static int login_expired = 0;
		public static int userTokenExpired = 0;
		public static int pressBackAgain = 0;
		public static int reward_claim = 0;
		public static int reward_claimed = 0;
		public static int communityTitle = 0;
		public static int publishTopic = 0;
		public static int friendsTitle = 0;
		public static int msgBoxTitle = 0;
		public static int homeTitle = 0;
	}
	
	public static final class StyleRes {
		public static int appBaseTheme = 0;
		public static int appTheme = 0;
	}
}
