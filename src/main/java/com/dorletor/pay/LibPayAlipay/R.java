package com.dorletor.pay.LibPayAlipay;

public final class R {
	public static final class string {
		public static final int s_kt_album_acccss_authorty = 2131231014;

		public static final int app_name = 2131231400;


		public static final int com_facebook_choose_friends = 2131231391;

		public static final int com_facebook_dialogloginactivity_ok_button = 2131231376;

		public static final int com_facebook_internet_permission_error_message = 2131231394;

		public static final int com_facebook_internet_permission_error_title = 2131231393;

		public static final int com_facebook_loading = 2131231372;

		public static final int com_facebook_loginview_cancel_action = 2131231382;

		public static final int com_facebook_loginview_log_in_button = 2131231378;

		public static final int com_facebook_loginview_log_out_action = 2131231381;

		public static final int com_facebook_loginview_log_out_button = 2131231377;

		public static final int com_facebook_loginview_logged_in_as = 2131231379;

		public static final int com_facebook_loginview_logged_in_using_facebook = 2131231380;

		public static final int com_facebook_logo_content_description = 2131231383;

		public static final int com_facebook_nearby = 2131231392;

		public static final int com_facebook_picker_done_button_text = 2131231390;

		public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131231388;

		public static final int com_facebook_placepicker_subtitle_format = 2131231387;

		public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131231389;

		public static final int com_facebook_requesterror_password_changed = 2131231397;

		public static final int com_facebook_requesterror_permissions = 2131231399;

		public static final int com_facebook_requesterror_reconnect = 2131231398;

		public static final int com_facebook_requesterror_relogin = 2131231396;

		public static final int com_facebook_requesterror_web_login = 2131231395;

		public static final int com_facebook_usersettingsfragment_log_in_button = 2131231384;

		public static final int com_facebook_usersettingsfragment_logged_in = 2131231385;

		public static final int com_facebook_usersettingsfragment_not_logged_in = 2131231386;

		public static final int cancel = 2131230721;

		public static final int s_kt_chat_conform_unfriend = 2131231159;

		public static final int s_kt_chat_friends_title = 2131230954;

		public static final int s_kt_chat_to_user_nomore = 2131230936;

		public static final int s_kt_chat_unfriends = 2131230998;

		public static final int s_kt_invite_fail = 2131230955;

		public static final int install = 2131230720;

		public static final int downloading = 2131230723;

		public static final int installed = 2131230722;

		public static final int download_failed = 2131230724;

		public static final int download_failed_toast = 2131230725;

		public static final int install_format = 2131230726;

		public static final int notification_waiting_for_download = 2131230727;

		public static final int app_wall_action_bar_title = 2131230731;

		public static final int exchanage_loading = 2131230732;

		public static final int exchanage_yes = 2131230733;

		public static final int exchanage_no = 2131230734;

		public static final int lanvotec_bottom_title_text = 2131231268;

		public static final int lanvotec_reward_button_text = 2131231269;

		public static final int lanvotec_rewarded_button_text = 2131231270;

		public static final int lanvotec_notification_button_text = 2131231271;

		public static final int lanvotec_content_more = 2131231274;

		public static final int lanvotec_deeplink_button_text = 2131231275;

		public static final int lanvotec_invite_button_text = 2131231276;

		public static final int lanvotec_yesterday = 2131231272;

		public static final int lanvotec_lastyear = 2131231273;

		public static final int lanvotec_submit = 2131231267;

		public static final int lanvotec_commons_date_all = 2131231135;

		public static final int lanvotec_commons_date_year = 2131231130;

		public static final int lanvotec_commons_date = 2131231131;

		public static final int lanvotec_commons_date_time = 2131231134;

		public static final int lanvotec_commons_datetime = 2131231132;

		public static final int lanvotec_commons_datetime_detail = 2131231133;

		public static final int lanvotec_ok = 2131231114;

		public static final int lanvotec_post = 2131231115;

		public static final int lanvotec_back = 2131231116;

		public static final int lanvotec_continue = 2131231117;

		public static final int lanvotec_finish = 2131231118;

		public static final int lanvotec_cancel = 2131231119;

		public static final int lanvotec_add = 2131231120;

		public static final int lanvotec_commons_waiting = 2131231121;

		public static final int lanvotec_update = 2131231122;

		public static final int lanvotec_exit = 2131231123;

		public static final int lanvotec_network_unavailable = 2131231124;

		public static final int lanvotec_network_error = 2131231125;

		public static final int lanvotec_auth_failed = 2131231126;

		public static final int lanvotec_connection_failed = 2131231127;

		public static final int lanvotec_no_data = 2131231128;

		public static final int lanvotec_pull_refresh_pullrefresh = 2131231129;

		public static final int lanvotec_pull_refresh_updateat = 2131231138;

		public static final int lanvotec_pull_refresh_loosenfresh = 2131231136;

		public static final int lanvotec_pull_refresh_loading = 2131231137;

		public static final int lanvotec_pull_refresh_unknown = 2131231139;

		public static final int elmetia_plugin_sns_dialog_waiting = 2131231282;

		public static final int notification_touch_to_retry = 2131230728;

		public static final int pull_to_refresh_pull_label = 2131231313;

		public static final int pull_to_refresh_refreshing_label = 2131231315;

		public static final int pull_to_refresh_release_label = 2131231314;

		public static final int pull_to_refresh_tap_label = 2131231316;

		public static final int s_kt_24hours_blacklist_user_msg = 2131231141;

		public static final int s_kt_accept_friend_request = 2131230948;

		public static final int s_kt_accessing_appstore = 2131230992;

		public static final int s_kt_active_player = 2131231216;

		public static final int s_kt_add = 2131231108;

		public static final int s_kt_add_friends = 2131230929;

		public static final int s_kt_addfriends_fromplayers = 2131231005;

		public static final int s_kt_addfriendsFromGame_section_title = 2131230990;

		public static final int s_kt_all_discussion_menu = 2131230827;

		public static final int s_kt_app_type_hint = 2131230860;

		public static final int s_kt_auth_fail = 2131230742;

		public static final int s_kt_back = 2131230749;

		public static final int s_kt_bind_email = 2131230985;

		public static final int s_kt_bind_email_label = 2131231029;

		public static final int s_kt_binding_email_150211 = 2131231106;

		public static final int s_kt_black_TA = 2131231002;

		public static final int s_kt_black_remove_black = 2131230993;

		public static final int s_kt_black_user_title = 2131230962;

		public static final int s_kt_blacklist_user = 2131230743;

		public static final int s_kt_build_nickname_describe = 2131231189;

		public static final int s_kt_cancel = 2131230796;

		public static final int s_kt_change_gender = 2131230809;

		public static final int s_kt_change_login_password = 2131230794;

		public static final int s_kt_chat_add_friend = 2131230980;

		public static final int s_kt_chat_chat_prompt1 = 2131231015;

		public static final int s_kt_chat_chat_prompt2 = 2131230924;

		public static final int s_kt_chat_chat_prompt3 = 2131230930;

		public static final int s_kt_chat_friend_setting = 2131230960;

		public static final int s_kt_chat_input_placeholder = 2131231007;

		public static final int s_kt_chat_select_user_chat = 2131230925;

		public static final int s_kt_check_email = 2131230846;

		public static final int s_kt_clear = 2131230981;

		public static final int s_kt_clear_success = 2131230937;

		public static final int s_kt_close_btn = 2131231024;

		public static final int s_kt_complete_btn = 2131231028;

		public static final int s_kt_complete_profile = 2131231089;

		public static final int s_kt_confirm = 2131231004;

		public static final int s_kt_confirm_discussion = 2131230770;

		public static final int s_kt_confirm_reply = 2131230769;

		public static final int s_kt_confirm_report = 2131230783;

		public static final int s_kt_contact_dialog_message = 2131231069;

		public static final int s_kt_contacts_friends_add = 2131231068;

		public static final int s_kt_contacts_friends_invite = 2131231067;

		public static final int s_kt_content_empty_limit = 2131230777;

		public static final int s_kt_create_discussion = 2131230789;

		public static final int s_kt_create_discussion_success = 2131230776;

		public static final int s_kt_create_reply = 2131230784;

		public static final int s_kt_current_screen_mode = 2131231190;

		public static final int s_kt_delete = 2131230945;

		public static final int s_kt_delmsg_success = 2131230840;

		public static final int s_kt_delsuccess_discussion = 2131230785;

		public static final int s_kt_delsuccess_reply = 2131230781;

		public static final int s_kt_deny_friend_request = 2131230933;

		public static final int s_kt_details = 2131230961;

		public static final int s_kt_discussion_count = 2131231149;

		public static final int s_kt_discussion_lastest_reply = 2131231146;

		public static final int s_kt_discussion_num_topic = 2131231145;

		public static final int s_kt_discussion_praise = 2131230782;

		public static final int s_kt_discussion_prompt = 2131230787;

		public static final int s_kt_discussion_search_noresult = 2131230790;

		public static final int s_kt_discussion_top = 2131230786;

		public static final int s_kt_email_null = 2131231045;

		public static final int s_kt_email_set_success = 2131231044;

		public static final int s_kt_emaileditview_setdescription = 2131230793;

		public static final int s_kt_empty_msg = 2131230836;

		public static final int s_kt_engine_formaterr = 2131230932;

		public static final int s_kt_error = 2131231206;

		public static final int s_kt_error_code__1009 = 2131230923;

		public static final int s_kt_error_code_150001 = 2131230861;

		public static final int s_kt_error_code_150002 = 2131230862;

		public static final int s_kt_error_code_150003 = 2131230863;

		public static final int s_kt_error_code_150004 = 2131230864;

		public static final int s_kt_error_code_150005 = 2131230865;

		public static final int s_kt_error_code_150101 = 2131230866;

		public static final int s_kt_error_code_150102 = 2131230867;

		public static final int s_kt_error_code_150103 = 2131230868;

		public static final int s_kt_error_code_150104 = 2131230869;

		public static final int s_kt_error_code_150105 = 2131230870;

		public static final int s_kt_error_code_150106 = 2131230871;

		public static final int s_kt_error_code_150107 = 2131230872;

		public static final int s_kt_error_code_150108 = 2131230873;

		public static final int s_kt_error_code_150109 = 2131230874;

		public static final int s_kt_error_code_150201 = 2131230875;

		public static final int s_kt_error_code_150202 = 2131230876;

		public static final int s_kt_error_code_150203 = 2131230877;

		public static final int s_kt_error_code_150204 = 2131230878;

		public static final int s_kt_error_code_150205 = 2131230879;

		public static final int s_kt_error_code_150206 = 2131230880;

		public static final int s_kt_error_code_150207 = 2131230881;

		public static final int s_kt_error_code_150208 = 2131230882;

		public static final int s_kt_error_code_150209 = 2131230883;

		public static final int s_kt_error_code_150210 = 2131230884;

		public static final int s_kt_error_code_150211 = 2131230885;

		public static final int s_kt_error_code_150213 = 2131230886;

		public static final int s_kt_error_code_150214 = 2131230887;

		public static final int s_kt_error_code_150215 = 2131230888;

		public static final int s_kt_error_code_150216 = 2131230889;

		public static final int s_kt_error_code_150217 = 2131230890;

		public static final int s_kt_error_code_150221 = 2131230891;

		public static final int s_kt_error_code_150222 = 2131230892;

		public static final int s_kt_error_code_150223 = 2131230893;

		public static final int s_kt_error_code_150303 = 2131230894;

		public static final int s_kt_error_code_150304 = 2131230895;

		public static final int s_kt_error_code_150305 = 2131230896;

		public static final int s_kt_error_code_150306 = 2131230897;

		public static final int s_kt_error_code_150307 = 2131230898;

		public static final int s_kt_error_code_150308 = 2131230899;

		public static final int s_kt_error_code_150309 = 2131230900;

		public static final int s_kt_error_code_150322 = 2131230901;

		public static final int s_kt_error_code_150324 = 2131230902;

		public static final int s_kt_error_code_150325 = 2131230903;

		public static final int s_kt_error_code_150326 = 2131230904;

		public static final int s_kt_error_code_150327 = 2131230905;

		public static final int s_kt_error_code_150328 = 2131230906;

		public static final int s_kt_error_code_150402 = 2131230907;

		public static final int s_kt_error_code_150403 = 2131230908;

		public static final int s_kt_error_code_150404 = 2131230909;

		public static final int s_kt_error_code_150405 = 2131230910;

		public static final int s_kt_error_code_150422 = 2131230911;

		public static final int s_kt_error_code_150423 = 2131230912;

		public static final int s_kt_error_code_150501 = 2131230913;

		public static final int s_kt_error_code_150502 = 2131230914;

		public static final int s_kt_error_code_150701 = 2131230915;

		public static final int s_kt_error_code_150702 = 2131230916;

		public static final int s_kt_error_code_150703 = 2131230917;

		public static final int s_kt_error_code_150704 = 2131230918;

		public static final int s_kt_error_code_150705 = 2131230919;

		public static final int s_kt_error_code_150706 = 2131230920;

		public static final int s_kt_error_code_150801 = 2131230921;

		public static final int s_kt_error_code_150802 = 2131230922;

		public static final int s_kt_error_code_defult = 2131231173;

		public static final int s_kt_error_failurereason = 2131231254;

		public static final int s_kt_error_recoverysuggestion = 2131231255;

		public static final int s_kt_exit_complete_bind_email = 2131230812;

		public static final int s_kt_exit_complete_btnprompt = 2131230826;

		public static final int s_kt_exit_confirm = 2131230814;

		public static final int s_kt_fast_login = 2131230931;

		public static final int s_kt_female = 2131230808;

		public static final int s_kt_fileheader = 2131231180;

		public static final int s_kt_finish_registeration = 2131231210;

		public static final int s_kt_forget_pwd = 2131230747;

		public static final int s_kt_friendShip_reomve_friend_success = 2131231016;

		public static final int s_kt_friend_import_add_fail = 2131230997;

		public static final int s_kt_friend_import_add_friend = 2131231157;

		public static final int s_kt_friend_import_add_success = 2131230934;

		public static final int s_kt_friend_import_from_game = 2131230969;

		public static final int s_kt_friend_import_invite = 2131231160;

		public static final int s_kt_friend_import_playing = 2131231150;

		public static final int s_kt_friend_import_playing_s = 2131231154;

		public static final int s_kt_friend_import_playing_s_s = 2131231161;

		public static final int s_kt_friend_invite_finish = 2131230984;

		public static final int s_kt_friend_inviteothers = 2131231012;

		public static final int s_kt_friend_request_accept = 2131231003;

		public static final int s_kt_friend_requst_content = 2131230972;

		public static final int s_kt_friend_requst_tobe_friend = 2131231010;

		public static final int s_kt_friend_search = 2131230829;

		public static final int s_kt_friend_search_invite = 2131231162;

		public static final int s_kt_friend_search_nofriend = 2131231001;

		public static final int s_kt_friend_share_content = 2131231057;

		public static final int s_kt_friend_share_title = 2131231058;

		public static final int s_kt_friendactiveview_action_nohascount = 2131231266;

		public static final int s_kt_friendactiveview_add_reply = 2131231264;

		public static final int s_kt_friendactiveview_add_topic = 2131231263;

		public static final int s_kt_friendactiveview_like_reply = 2131231262;

		public static final int s_kt_friendactiveview_like_topic = 2131231261;

		public static final int s_kt_friendactiveview_no_content = 2131231066;

		public static final int s_kt_friendactiveview_reply_to = 2131231265;

		public static final int s_kt_friendlist_addfriend_prompt1 = 2131230958;

		public static final int s_kt_friendlist_addfriend_prompt2 = 2131230959;

		public static final int s_kt_friendlist_invitation_alter = 2131230939;

		public static final int s_kt_friendlist_section1_gamename = 2131231168;

		public static final int s_kt_friendlist_section1_title = 2131230944;

		public static final int s_kt_friendlist_section2_title = 2131230952;

		public static final int s_kt_frindlist_sns_from = 2131231163;

		public static final int s_kt_frindlist_title = 2131230828;

		public static final int s_kt_friendrequest_next_group = 2131231050;

		public static final int s_kt_friends_invite_facebook_text = 2131231191;

		public static final int s_kt_friends_invite_other_friends_to_play = 2131231049;

		public static final int s_kt_friends_invite_out_of_range = 2131231213;

		public static final int s_kt_friends_invite_players_text = 2131231193;

		public static final int s_kt_friends_invite_sina_text = 2131231192;

		public static final int s_kt_friends_login_from_facebook = 2131231199;

		public static final int s_kt_friends_no_sns_friends = 2131231200;

		public static final int s_kt_friends_no_sns_friends_facebook = 2131231202;

		public static final int s_kt_friends_no_sns_friends_sina = 2131231201;

		public static final int s_kt_friends_nofriends = 2131231196;

		public static final int s_kt_friends_request_title = 2131231212;

		public static final int s_kt_friends_search_from_facebook = 2131231198;

		public static final int s_kt_friends_search_from_sina = 2131231197;

		public static final int s_kt_friends_unbid_text = 2131231194;

		public static final int s_kt_friendship_getfriends_fail = 2131230953;

		public static final int s_kt_friendship_rquest_success = 2131230977;

		public static final int s_kt_game_relogin = 2131231248;

		public static final int s_kt_get_verifycode = 2131231079;

		public static final int s_kt_get_verifycode_second = 2131231080;

		public static final int s_kt_getpassword_setdescription = 2131230847;

		public static final int s_kt_getpwd_confirm_btn = 2131231031;

		public static final int s_kt_getpwd_textfield_email = 2131231030;

		public static final int s_kt_hotgames = 2131230841;

		public static final int s_kt_iknow = 2131231065;

		public static final int s_kt_import_recommend = 2131231152;

		public static final int s_kt_import_recommend_anybody = 2131231153;

		public static final int s_kt_input_discussion_tip = 2131230825;

		public static final int s_kt_input_email = 2131230849;

		public static final int s_kt_input_nickname_noformat = 2131230967;

		public static final int s_kt_input_password_format_error = 2131231207;

		public static final int s_kt_input_reply_tip = 2131230773;

		public static final int s_kt_input_search_content_empty = 2131231182;

		public static final int s_kt_input_search_content_illegal = 2131231183;

		public static final int s_kt_input_surplus = 2131231184;

		public static final int s_kt_input_valid_email = 2131230738;

		public static final int s_kt_integration_error = 2131230859;

		public static final int s_kt_integration_no_sharableplugins_found = 2131231253;

		public static final int s_kt_invite_friends_cell_beliked_num = 2131231064;

		public static final int s_kt_invite_more_frineds = 2131231109;

		public static final int s_kt_invite_more_than_10 = 2131231009;

		public static final int s_kt_invite_success = 2131230966;

		public static final int s_kt_is_refuse_all_friend_requests = 2131231218;

		public static final int s_kt_join_now = 2131231072;

		public static final int s_kt_kt_auth_fail = 2131231033;

		public static final int s_kt_kt_check_email = 2131231039;

		public static final int s_kt_kt_input_valid_email = 2131231038;
	}

	public static final class style {
		public static final int umeng_socialize_action_bar_itemlayout = 2131296281;

		public static final int umeng_socialize_action_bar_item_im = 2131296282;

		public static final int umeng_socialize_action_bar_item_tv = 2131296283;

		public static final int umeng_socialize_popup_dialog_anim = 2131296284;

		public static final int umeng_socialize_popup_dialog = 2131296285;

		public static final int umeng_socialize_dialog_animations = 2131296286;
		
		public static final int AppTheme = 2131296257;

		public static final int Transparent_cymezo = 2131296256;

		public static final int lanvotec_head_image_border = 2131296258;

		public static final int lanvotec_style_image_oper_button = 2131296259;

		public static final int lanvotec_style_topic_oper_button = 2131296260;

		public static final int lanvotec_style_content = 2131296261;

		public static final int lanvotec_textview_2_button = 2131296262;

		public static final int lanvotec_menudialog_anim = 2131296263;

		public static final int lanvotec_menudialog_anim_topic = 2131296264;

		public static final int lanvotec_dialog_fullscreen_style = 2131296266;

		public static final int lanvotec_dialog_style = 2131296265;

		public static final int lanvotec_activity_home = 2131296267;

		public static final int lanvotec_activity_home_animation = 2131296268;

		public static final int lanvotec_buttom_style_addfriend = 2131296270;

		public static final int lanvotec_dialog_showcenter_style = 2131296269;

		public static final int lanvotec_buttom_style_addedfriend = 2131296271;

		public static final int lanvotec_buttom_style_confirm = 2131296272;

		public static final int lanvotec_buttom_style_download = 2131296273;

		public static final int lanvotec_buttom_style_delete = 2131296274;

		public static final int lanvotec_button_style_main = 2131296275;

		public static final int elmetia_style_subtitle_line = 2131296276;

		public static final int lanvotec_style_item_touch = 2131296277;

		public static final int lanvotec_seperate_line = 2131296278;

		public static final int lanvotec_link_text = 2131296279;

		public static final int lanvotec_edittext = 2131296280;

		public static final int umeng_socialize_dialog_anim_fade = 2131296287;

		public static final int Theme_UMDefault = 2131296290;

		public static final int Theme_UMDialog = 2131296289;

		public static final int umeng_socialize_shareboard_animation = 2131296288;

		public static final int umeng_socialize_divider = 2131296291;

		public static final int umeng_socialize_list_item = 2131296292;

		public static final int umeng_socialize_edit_padding = 2131296293;

	}
}
