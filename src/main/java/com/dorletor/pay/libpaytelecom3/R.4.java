package com.dorletor.pay.libpaytelecom3;

public final class R {

    public static final class anim {

        public static final int lanvotec_slide_bottom_to_top = 0x7f040000;

        public static final int lanvotec_slide_left_to_right = 0x7f040001;

        public static final int lanvotec_slide_left_to_right_hide = 0x7f040002;

        public static final int lanvotec_slide_right_to_left = 0x7f040003;

        public static final int lanvotec_slide_right_to_left_show = 0x7f040004;

        public static final int lanvotec_slide_top_to_bottom = 0x7f040005;

        public static final int umeng_fb_slide_in_from_left = 0x7f040006;

        public static final int umeng_fb_slide_in_from_right = 0x7f040007;

        public static final int umeng_fb_slide_out_from_left = 0x7f040008;

        public static final int umeng_fb_slide_out_from_right = 0x7f040009;

        public static final int umeng_socialize_fade_in = 0x7f04000a;

        public static final int umeng_socialize_fade_out = 0x7f04000b;

        public static final int umeng_socialize_shareboard_animation_in = 0x7f04000c;

        public static final int umeng_socialize_shareboard_animation_out = 0x7f04000d;

        public static final int umeng_socialize_slide_in_from_bottom = 0x7f04000e;

        public static final int umeng_socialize_slide_out_from_bottom = 0x7f04000f;
    }

    public static final class array {

        public static final int errorDeviceIds = 0x7f0a0003;

        public static final int lanvotec_plugin_classes = 0x7f0a0004;

        public static final int lanvotec_plugins_recommended = 0x7f0a0006;

        public static final int lanvotec_plugins_required = 0x7f0a0005;

        public static final int lanvotec_plugins_testkeys = 0x7f0a0007;

        public static final int phone_area_code = 0x7f0a0000;

        public static final int phone_country_code = 0x7f0a0002;

        public static final int phone_country_name = 0x7f0a0001;
    }

    public static final class attr {
    }

    public static final class color {

        public static final int black = 0x7f050001;

        public static final int lanvotec_add_friend_background = 0x7f050022;

        public static final int lanvotec_barline_color = 0x7f05002f;

        public static final int lanvotec_base_bg_color_yellow = 0x7f050010;

        public static final int lanvotec_base_color_black = 0x7f05000c;

        public static final int lanvotec_base_color_blue = 0x7f050011;

        public static final int lanvotec_base_color_classify_gray = 0x7f050014;

        public static final int lanvotec_base_color_gray = 0x7f050017;

        public static final int lanvotec_base_color_gray_1 = 0x7f050018;

        public static final int lanvotec_base_color_gray_2 = 0x7f050019;

        public static final int lanvotec_base_color_gray_light = 0x7f05001a;

        public static final int lanvotec_base_color_green = 0x7f050013;

        public static final int lanvotec_base_color_hight_light_gray = 0x7f05001c;

        public static final int lanvotec_base_color_light_gray = 0x7f05001b;

        public static final int lanvotec_base_color_near_white = 0x7f050015;

        public static final int lanvotec_base_color_red = 0x7f05000e;

        public static final int lanvotec_base_color_transparent_black = 0x7f05000d;

        public static final int lanvotec_base_color_white = 0x7f050012;

        public static final int lanvotec_base_color_yellow = 0x7f05000f;

        public static final int lanvotec_bg = 0x7f050035;

        public static final int lanvotec_black_alpha = 0x7f050008;

        public static final int lanvotec_black_alpha_cancel = 0x7f050009;

        public static final int lanvotec_common_background = 0x7f05001f;

        public static final int lanvotec_frame = 0x7f050039;

        public static final int lanvotec_head_tab_bg = 0x7f050038;

        public static final int lanvotec_hot_player_top5 = 0x7f05001e;

        public static final int lanvotec_hot_topic_background = 0x7f050021;

        public static final int lanvotec_hot_topic_bg = 0x7f050036;

        public static final int lanvotec_hot_topic_color = 0x7f050016;

        public static final int lanvotec_image_creator_comment_background = 0x7f050020;

        public static final int lanvotec_selected_bg_grey = 0x7f050002;

        public static final int lanvotec_solid_white = 0x7f050006;

        public static final int lanvotec_standalone_login_button_bg = 0x7f05003c;

        public static final int lanvotec_standalone_login_button_text = 0x7f05003d;

        public static final int lanvotec_standalone_login_frame_bg = 0x7f05003a;

        public static final int lanvotec_standalone_login_frame_border = 0x7f05003b;

        public static final int lanvotec_standalone_login_input_bg = 0x7f05003f;

        public static final int lanvotec_standalone_login_input_border = 0x7f050040;

        public static final int lanvotec_standalone_login_input_text = 0x7f050041;

        public static final int lanvotec_standalone_login_label_text = 0x7f050042;

        public static final int lanvotec_standalone_login_link_text = 0x7f05003e;

        public static final int lanvotec_strong_new_msg_text_color = 0x7f050034;

        public static final int lanvotec_tab_background = 0x7f050037;

        public static final int lanvotec_text_black = 0x7f050027;

        public static final int lanvotec_text_black_little = 0x7f050028;

        public static final int lanvotec_text_black_top5 = 0x7f05002a;

        public static final int lanvotec_text_blackish_green = 0x7f05002b;

        public static final int lanvotec_text_blue = 0x7f050030;

        public static final int lanvotec_text_dar_black = 0x7f050029;

        public static final int lanvotec_text_dark = 0x7f050007;

        public static final int lanvotec_text_dark_gray = 0x7f050026;

        public static final int lanvotec_text_green = 0x7f05002c;

        public static final int lanvotec_text_light_gray = 0x7f050025;

        public static final int lanvotec_text_register = 0x7f050024;

        public static final int lanvotec_text_white = 0x7f050023;

        public static final int lanvotec_title_bg = 0x7f05000b;

        public static final int lanvotec_titlebar_tabtext = 0x7f050055;

        public static final int lanvotec_topic_text_yellow = 0x7f05002d;

        public static final int lanvotec_topic_yellow_little = 0x7f05002e;

        public static final int lanvotec_topicreply_layout_color = 0x7f050031;

        public static final int lanvotec_transparent_bg = 0x7f05000a;

        public static final int lanvotec_user_profile_game_list_color = 0x7f050032;

        public static final int lanvotec_user_profile_other = 0x7f05001d;

        public static final int lanvotec_user_profile_username_color = 0x7f050033;

        public static final int lanvotec_white = 0x7f050005;

        public static final int lanvotec_white_alpha = 0x7f050003;

        public static final int lanvotec_white_bg_alpha = 0x7f050004;

        public static final int elmetia_plugin_dialog_button_color = 0x7f050044;

        public static final int elmetia_plugin_sns_dialog_loading_text_color = 0x7f050045;

        public static final int elmetia_plugin_sns_message_color = 0x7f050043;

        public static final int transparent_background = 0x7f050000;

        public static final int umeng_fb_color_btn_normal = 0x7f050047;

        public static final int umeng_fb_color_btn_pressed = 0x7f050046;

        public static final int umeng_socialize_color_group = 0x7f050049;

        public static final int umeng_socialize_comments_bg = 0x7f050048;

        public static final int umeng_socialize_divider = 0x7f05004c;

        public static final int umeng_socialize_edit_bg = 0x7f050053;

        public static final int umeng_socialize_grid_divider_line = 0x7f050054;

        public static final int umeng_socialize_list_item_bgcolor = 0x7f05004b;

        public static final int umeng_socialize_list_item_textcolor = 0x7f05004a;

        public static final int umeng_socialize_text_friends_list = 0x7f05004f;

        public static final int umeng_socialize_text_share_content = 0x7f050050;

        public static final int umeng_socialize_text_time = 0x7f05004d;

        public static final int umeng_socialize_text_title = 0x7f05004e;

        public static final int umeng_socialize_text_ucenter = 0x7f050052;

        public static final int umeng_socialize_ucenter_bg = 0x7f050051;
    }

    public static final class dimen {

        public static final int lanvotec_number_bg_size_h = 0x7f0600b1;

        public static final int lanvotec_number_bg_size_w = 0x7f0600b0;

        public static final int lanvotec_praise_arrow_marginRight = 0x7f060127;

        public static final int lanvotec_praise_layout_margin = 0x7f060125;

        public static final int lanvotec_praise_layout_padding = 0x7f060126;

        public static final int lanvotec_praise_layout_paddingLeft = 0x7f060123;

        public static final int lanvotec_praise_nickname_maxWidth = 0x7f060124;

        public static final int lanvotec_praise_text_linearlayout_marginRight = 0x7f060122;

        public static final int lanvotec_profile_count_textview_wh = 0x7f06004b;

        public static final int lanvotec_profile_left_spacing = 0x7f060090;

        public static final int lanvotec_profile_onoff_size = 0x7f060035;

        public static final int lanvotec_profile_setting_build_th = 0x7f060031;

        public static final int lanvotec_profile_setting_build_wh = 0x7f060030;

        public static final int lanvotec_profile_setting_sex_th = 0x7f060033;

        public static final int lanvotec_profile_setting_sex_wh = 0x7f060032;

        public static final int lanvotec_profile_user_image_frame_h = 0x7f060050;

        public static final int lanvotec_profile_user_image_h = 0x7f06004f;

        public static final int lanvotec_profile_user_image_spacing = 0x7f060052;

        public static final int lanvotec_profile_user_image_text_h = 0x7f060051;

        public static final int lanvotec_profile_user_th = 0x7f06004a;

        public static final int lanvotec_register_pls_margin = 0x7f0600a8;

        public static final int lanvotec_replay_imageview_width_height = 0x7f06017e;

        public static final int lanvotec_replay_item_imageview_delete_height = 0x7f060180;

        public static final int lanvotec_replay_item_imageview_delete_marginRght = 0x7f060181;

        public static final int lanvotec_replay_item_layout_margin = 0x7f06017c;

        public static final int lanvotec_replay_item_layout_padding = 0x7f06017b;

        public static final int lanvotec_replay_item_textview_createtime_marginLeft = 0x7f06017f;

        public static final int lanvotec_replay_item_textview_delete_marginRght = 0x7f060182;

        public static final int lanvotec_replay_item_textview_delete_paddingRight = 0x7f060183;

        public static final int lanvotec_replay_item_textview_like_marginRght = 0x7f060184;

        public static final int lanvotec_replay_nickname_maxWidth = 0x7f06017d;

        public static final int lanvotec_rightlayout_height = 0x7f0600df;

        public static final int lanvotec_rightlayout_width = 0x7f0600de;

        public static final int lanvotec_share_dialog_gridview_columnWidth = 0x7f06010b;

        public static final int lanvotec_share_dialog_gridview_horizontalSpacing = 0x7f06010c;

        public static final int lanvotec_share_dialog_gridview_layout_margin = 0x7f06010a;

        public static final int lanvotec_share_dialog_layout_height = 0x7f060107;

        public static final int lanvotec_share_dialog_layout_width = 0x7f060106;

        public static final int lanvotec_share_dialog_sns_icon_marginBottom = 0x7f060109;

        public static final int lanvotec_share_dialog_sns_icon_marginTop = 0x7f060108;

        public static final int lanvotec_share_dialog_textview_cancel_marginBottom = 0x7f06010d;

        public static final int lanvotec_share_dialog_textview_cancel_marginTop = 0x7f06010e;

        public static final int lanvotec_share_dialog_textview_cancel_margin_Left_Right = 0x7f06010f;

        public static final int lanvotec_share_icon_width_height = 0x7f060111;

        public static final int lanvotec_spacing = 0x7f060074;

        public static final int lanvotec_spacing_big = 0x7f060075;

        public static final int lanvotec_spacing_small = 0x7f060073;

        public static final int lanvotec_spacing_superbig = 0x7f060076;

        public static final int lanvotec_spacing_superbig_double = 0x7f060077;

        public static final int lanvotec_spacing_tiny = 0x7f060072;

        public static final int lanvotec_strong_content_marginleft_samll = 0x7f0601b3;

        public static final int lanvotec_strong_content_marginright_samll = 0x7f0601b5;

        public static final int lanvotec_strong_content_margintop_samll = 0x7f0601b4;

        public static final int lanvotec_strong_content_width_samll = 0x7f0601b0;

        public static final int lanvotec_strong_picture_marginleft_samll = 0x7f0601b1;

        public static final int lanvotec_strong_picture_margintop_samll = 0x7f0601b2;

        public static final int lanvotec_strong_picture_samll = 0x7f0601af;

        public static final int lanvotec_tab_frame_image_marginTop = 0x7f0600e9;

        public static final int lanvotec_tab_frame_image_width_height = 0x7f0600e8;

        public static final int lanvotec_tab_head_h = 0x7f0600e7;

        public static final int lanvotec_tab_head_w = 0x7f0600e6;

        public static final int lanvotec_tab_image = 0x7f0600e5;

        public static final int lanvotec_tab_layout_height = 0x7f0600e4;

        public static final int lanvotec_tab_layout_width = 0x7f0600e3;

        public static final int lanvotec_text_size_big = 0x7f0600d6;

        public static final int lanvotec_text_size_large = 0x7f0600d5;

        public static final int lanvotec_text_size_medium = 0x7f0600d8;

        public static final int lanvotec_text_size_small = 0x7f0600d9;

        public static final int lanvotec_text_size_standard = 0x7f0600d7;

        public static final int lanvotec_thumbnailimage_wh = 0x7f06007f;

        public static final int lanvotec_thumbnailimage_wh_large = 0x7f060081;

        public static final int lanvotec_thumbnailimage_wh_middle = 0x7f060080;

        public static final int lanvotec_title_buttom_h = 0x7f06009a;

        public static final int lanvotec_title_buttom_w = 0x7f060099;

        public static final int lanvotec_title_button_height = 0x7f0600f5;

        public static final int lanvotec_title_button_padding = 0x7f0600f6;

        public static final int lanvotec_title_button_width = 0x7f0600f4;

        public static final int lanvotec_title_icon_padding = 0x7f0600f1;

        public static final int lanvotec_title_layout_padding = 0x7f0600f3;

        public static final int lanvotec_title_prompt_margining = 0x7f0600f8;

        public static final int lanvotec_title_prompt_width_height = 0x7f0600f7;

        public static final int lanvotec_title_promt_marginLeft = 0x7f0600f2;

        public static final int lanvotec_titlebar_line_height = 0x7f060164;

        public static final int lanvotec_titlebar_right_th = 0x7f06008b;

        public static final int lanvotec_titlebar_right_wh = 0x7f06008a;

        public static final int lanvotec_topic_add_image_wh = 0x7f060044;

        public static final int lanvotec_topic_classify_menu_max = 0x7f0600ba;

        public static final int lanvotec_topic_classify_menu_max_h = 0x7f0600bc;

        public static final int lanvotec_topic_classify_menu_padding_top = 0x7f0600bb;

        public static final int lanvotec_topic_classify_text_max = 0x7f0600b9;

        public static final int lanvotec_topic_classify_title_h = 0x7f0600bd;

        public static final int lanvotec_topic_detail_button_wh = 0x7f060045;

        public static final int lanvotec_topic_detail_imageview_head_width_height = 0x7f060187;

        public static final int lanvotec_topic_detail_imageview_margin = 0x7f06018b;

        public static final int lanvotec_topic_detail_layout_margin = 0x7f060186;

        public static final int lanvotec_topic_detail_layout_marginBottom = 0x7f060185;

        public static final int lanvotec_topic_detail_textview_content_margin = 0x7f06018a;

        public static final int lanvotec_topic_detail_textview_createtime_marginLeft = 0x7f06018c;

        public static final int lanvotec_topic_detail_textview_marginLeft = 0x7f060188;

        public static final int lanvotec_topic_detail_textview_name_maxWidth = 0x7f060189;

        public static final int lanvotec_topic_dialog_layout_height = 0x7f060105;

        public static final int lanvotec_topic_image_wh = 0x7f060043;

        public static final int lanvotec_topic_item_head_spacing = 0x7f060094;

        public static final int lanvotec_topic_item_spacing_horizontal = 0x7f060092;

        public static final int lanvotec_topic_item_spacing_vertical = 0x7f060093;

        public static final int lanvotec_topic_reply_addbutton_layout_height = 0x7f060179;

        public static final int lanvotec_topic_reply_addbutton_layout_margin = 0x7f06017a;

        public static final int lanvotec_topic_reply_button_wh = 0x7f060046;

        public static final int lanvotec_topic_reply_lock_layout_margin = 0x7f060176;

        public static final int lanvotec_topic_reply_lock_layout_padding = 0x7f060177;

        public static final int lanvotec_topic_reply_lock_text_height = 0x7f060178;

        public static final int lanvotec_ui_element_unit = 0x7f060022;

        public static final int lanvotec_user_head_image_width_height = 0x7f0601b6;

        public static final int lanvotec_user_listview_spacing_big = 0x7f0601b8;

        public static final int lanvotec_user_listview_spacing_small = 0x7f0601b7;

        public static final int lanvotec_user_login__wifi_wh = 0x7f06005b;

        public static final int lanvotec_user_login_boundary_spacing = 0x7f060096;

        public static final int lanvotec_user_login_edit_height = 0x7f060063;

        public static final int lanvotec_user_login_edit_height_big = 0x7f060065;

        public static final int lanvotec_user_login_edit_height_middle = 0x7f060064;

        public static final int lanvotec_user_login_edit_linearlayout_height = 0x7f060067;

        public static final int lanvotec_user_login_lan_h = 0x7f06005c;

        public static final int lanvotec_user_login_slipbutton_wh = 0x7f060066;

        public static final int lanvotec_user_login_sns_icon_size_h = 0x7f0600ab;

        public static final int lanvotec_user_login_sns_icon_size_w = 0x7f0600aa;

        public static final int lanvotec_user_login_sns_margin = 0x7f06005e;

        public static final int lanvotec_user_login_wh = 0x7f06005a;

        public static final int lanvotec_user_login_wh_new = 0x7f060060;

        public static final int lanvotec_user_login_wh_padding = 0x7f060061;

        public static final int lanvotec_user_login_wh_padding_small = 0x7f060062;

        public static final int lanvotec_user_login_wh_port = 0x7f0601be;

        public static final int lanvotec_user_profile_big = 0x7f06004d;

        public static final int lanvotec_user_profile_button_layout_count_textview_paddingLeft = 0x7f060156;

        public static final int lanvotec_user_profile_button_layout_count_textview_title_marginLeft = 0x7f0601c6;

        public static final int lanvotec_user_profile_button_layout_height = 0x7f060153;

        public static final int lanvotec_user_profile_button_layout_imageview_marginLeft = 0x7f0601c5;

        public static final int lanvotec_user_profile_button_layout_imageview_title_marginLeft = 0x7f0601c4;

        public static final int lanvotec_user_profile_button_layout_new_msg_marginLeft = 0x7f060158;

        public static final int lanvotec_user_profile_button_layout_new_msg_width_height = 0x7f060157;

        public static final int lanvotec_user_profile_button_layout_paddingBottom = 0x7f060154;

        public static final int lanvotec_user_profile_button_layout_paddingTop = 0x7f060155;

        public static final int lanvotec_user_profile_games_listview_height = 0x7f06015b;

        public static final int lanvotec_user_profile_games_listview_marginBottom = 0x7f06015c;

        public static final int lanvotec_user_profile_games_textview_title_marginBottom = 0x7f060159;

        public static final int lanvotec_user_profile_games_textview_title_marginTop = 0x7f06015a;

        public static final int lanvotec_user_profile_listview_spacing = 0x7f06015d;

        public static final int lanvotec_user_profile_mid = 0x7f06004e;

        public static final int lanvotec_user_profile_own_th = 0x7f0601bf;

        public static final int lanvotec_user_profile_set_exit_layout_height = 0x7f06016c;

        public static final int lanvotec_user_profile_set_flag_marginLeft = 0x7f060161;

        public static final int lanvotec_user_profile_set_flag_marginRight = 0x7f060162;

        public static final int lanvotec_user_profile_set_flag_width_height = 0x7f060160;

        public static final int lanvotec_user_profile_set_head_layout_height = 0x7f060168;

        public static final int lanvotec_user_profile_set_headimage_image_width_height = 0x7f060169;

        public static final int lanvotec_user_profile_set_headimage_imageview_marginRight = 0x7f0601c7;

        public static final int lanvotec_user_profile_set_headimage_imageview_paddingRight = 0x7f06016b;

        public static final int lanvotec_user_profile_set_headimage_imageview_width_height = 0x7f06016a;

        public static final int lanvotec_user_profile_set_item_layout_height = 0x7f06015f;

        public static final int lanvotec_user_profile_set_status_marginRight = 0x7f060163;

        public static final int lanvotec_user_profile_set_text_Information_height = 0x7f060167;

        public static final int lanvotec_user_profile_set_text_exit_height = 0x7f0601c9;

        public static final int lanvotec_user_profile_set_text_exit_width = 0x7f0601c8;

        public static final int lanvotec_user_profile_userinfo_head_image_margin = 0x7f06014e;

        public static final int lanvotec_user_profile_userinfo_head_image_width_height = 0x7f06014d;

        public static final int lanvotec_user_profile_userinfo_layout_height = 0x7f06014c;

        public static final int lanvotec_user_profile_userinfo_nickname_textview_maxWidth = 0x7f060150;

        public static final int lanvotec_user_profile_userinfo_nickname_textview_paddingLeft = 0x7f060151;

        public static final int lanvotec_user_profile_userinfo_nickname_textview_paddingTop = 0x7f060152;

        public static final int lanvotec_user_profile_userinfo_sex_image_marginLeft = 0x7f06014f;

        public static final int lanvotec_user_register_h = 0x7f06005d;

        public static final int lanvotec_user_set_info_edittext_height = 0x7f0601a3;

        public static final int lanvotec_user_set_info_edittext_padding = 0x7f0601a4;

        public static final int lanvotec_user_set_info_layout_paddingTop = 0x7f0601a1;

        public static final int lanvotec_user_set_info_layout_width = 0x7f0601a0;

        public static final int lanvotec_user_set_info_textview_marginTop = 0x7f0601a5;

        public static final int lanvotec_user_set_info_title_describe_marginBottom = 0x7f0601a2;

        public static final int lanvotec_user_topic_foot_layout_height = 0x7f060175;

        public static final int lanvotec_user_topic_foot_line_height = 0x7f060174;

        public static final int lanvotec_user_topic_headtitle_classify_layout_height = 0x7f06016e;

        public static final int lanvotec_user_topic_headtitle_classify_layout_width = 0x7f06016d;

        public static final int lanvotec_user_topic_headtitle_imageview_width_height = 0x7f060172;

        public static final int lanvotec_user_topic_headtitle_textview_marginLeft = 0x7f06016f;

        public static final int lanvotec_user_topic_headtitle_textview_marginRight = 0x7f060170;

        public static final int lanvotec_user_topic_headtitle_textview_maxWidth = 0x7f060171;

        public static final int lanvotec_user_topic_listview_dividerHeight = 0x7f060173;

        public static final int lanvotec_users_group_ht = 0x7f060082;

        public static final int lanvotec_users_head_wh = 0x7f060047;

        public static final int lanvotec_users_tophead_wh = 0x7f060042;

        public static final int lanvotec_users_weight_list = 0x7f06003f;

        public static final int lanvotec_users_weight_list_spacing = 0x7f060041;

        public static final int text_size = 0x7f060002;

        public static final int umeng_socialize_pad_window_height = 0x7f0601d4;

        public static final int umeng_socialize_pad_window_width = 0x7f0601d5;
    }
}
