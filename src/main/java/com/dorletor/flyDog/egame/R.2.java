package com.dorletor.flyDog.egame;

public final class R {

 public static final class id{
 
 public static final int lanvotec_leaderboard_add_friend = 2131165240; 
 public static final int lanvotec_leaderboard_add_friend1 = 2131165273; 
 
 public static final int lanvotec_leaderboard_friend_info = 2131165242; 
 
 public static final int lanvotec_leaderboard_friend_info_hand_image = 2131165244; 
 public static final int lanvotec_leaderboard_friend_info_nickname = 2131165245; 
 public static final int lanvotec_leaderboard_friend_played_games = 2131165246; 
 
 public static final int lanvotec_leaderboard_friend_title = 2131165254; 
 
 public static final int lanvotec_leaderboard_friend_info_content = 2131165249; 
 
 public static final int lanvotec_hot_player_top5 = 2131165715; 
 
 public static final int lanvotec_friendspage_friends_request_view = 2131165460; 
 public static final int lanvotec_friendspage_friends_request_layout = 2131165461; 
 public static final int lanvotec_ishasrequests = 2131165462; 
 public static final int lanvotec_listview_layout = 2131165463; 
 public static final int lanvotec_tabindicator_new_msg_layout = 2131165464; 
 public static final int lanvotec_tabindicator_new_msg = 2131165465; 
 
 public static final int lanvotec_ishasfriends = 2131165365; 
 
 public static final int lanvotec_new_replay_title = 2131165350; 
 public static final int lanvotec_reply_item_content = 2131165352; 
 public static final int lanvotec_players_listview = 2131165364; 
 
 public static final int lanvotec_game_relogin = 2131165664; 
 public static final int lanvotec_game_relogin_info = 2131165663; 
 public static final int lanvotec_login_channel_imageview = 2131165660; 
 public static final int lanvotec_login_channel_imageview_textview = 2131165661; 
 
 public static final int lanvotec_text_count = 2131165659; 
 public static final int lanvotec_text_title = 2131165658; 
 
 public static final int lanvotec_recommend_friends_invite = 2131165444; 
 public static final int lanvotec_pull_refresh_viewgroup = 2131165448; 
 public static final int lanvotec_select_sns_listview = 2131165450; 
 public static final int lanvotec_nofriends_textview = 2131165468; 
 public static final int lanvotec_title_liner = 2131165445; 
 
 public static final int lanvotec_invite_contacts_listview = 2131165518; 
 public static final int lanvotec_phone_retrievepwd_number = 2131165605; 
 public static final int lanvotec_phone_retrievepwd_get_verifycode = 2131165607; 
 public static final int lanvotec_phone_retrievepwd_countrycode = 2131165604; 
 public static final int lanvotec_phone_retrievepwd_password = 2131165606; 
 public static final int lanvotec_phone_retrievepwd_verifycode = 2131165608; 
 public static final int lanvotec_phone_retrievepwd_next = 2131165609; 
 public static final int lanvotec_phone_retrievepwd_to_username_retrievepwd = 2131165610; 
 
 public static final int lanvotec_phonelogin_number = 2131165552; 
 public static final int lanvotec_phonelogin_password = 2131165553; 
 public static final int lanvotec_phonelogin_login = 2131165554; 
 public static final int lanvotec_phonelogin_forgetpassword = 2131165555; 
 public static final int lanvotec_phonelogin_usernamelogin = 2131165556; 
 
 public static final int lanvotec_phonelogin_countrycode = 2131165551; 
 
 public static final int lanvotec_phoneregister_number = 2131165592; 
 public static final int lanvotec_phoneregister_password = 2131165593; 
 public static final int lanvotec_phoneregister_verifycode = 2131165595; 
 public static final int lanvotec_phoneregister_get_verifycode = 2131165594; 
 public static final int lanvotec_phoneregister_register = 2131165596; 
 public static final int lanvotec_phoneregister_privacy = 2131165597; 
 public static final int lanvotec_phoneregister_to_usernameregister = 2131165598; 
 public static final int lanvotec_phoneregister_countrycode = 2131165591; 
 
 public static final int lanvotec_phonebinding_number = 2131165384; 
 public static final int lanvotec_phonebinding_password = 2131165385; 
 public static final int lanvotec_phonebinding_get_verifycode = 2131165386; 
 public static final int lanvotec_phonebinding_verifycode = 2131165387; 
 public static final int lanvotec_phonebinding_done = 2131165388; 
 public static final int lanvotec_phonebinding_countrycode = 2131165383; 
 
 public static final int lanvotec_profile_head_image = 2131165313; 
 public static final int lanvotec_profile_nickname = 2131165314; 
 
 public static final int lanvotec_strong_strong_notice_content = 2131165637; 
 
 public static final int lanvotec_hot_messagebox = 2131165496; 
 
 public static final int lanvotec_hot_topic_dot = 2131165499; 
 public static final int lanvotec_hot_topic_gallery = 2131165498; 
 public static final int lanvotec_hot_topic_container = 2131165497; 
 public static final int lanvotec_home_news = 2131165493; 
 public static final int lanvotec_hot_rightbuttom = 2131165495; 
 public static final int lanvotec_hot_user_count = 2131165494; 
 public static final int lanvotec_hot_topic_rl = 2131165487; 
 public static final int lanvotec_hot_topic_head_iv = 2131165488; 
 public static final int lanvotec_hot_topic_head_tvname = 2131165489; 
 public static final int lanvotec_hot_topic_tvcomment_replay = 2131165490; 
 public static final int lanvotec_hot_topic_tvcomment_time = 2131165491; 
 public static final int lanvotec_hot_topic_tvcomment_content = 2131165492; 
 
 public static final int lanvotec_hot_topic_rl_bottom = 2131165502; 
 public static final int lanvotec_hot_lvimage_fl = 2131165500; 
 public static final int lanvotec_hot_lvimage = 2131165501; 
 public static final int lanvotec_hot_playertitle = 2131165503; 
 public static final int lanvotec_hot_lvplayer = 2131165504; 
 
 public static final int lanvotec_hot_gome_button = 2131165505; 
 
 public static final int lanvotec_fullscreen_image = 2131165476; 
 public static final int lanvotec_image_info_group_1 = 2131165282; 
 public static final int lanvotec_image_author_name = 2131165284; 
 public static final int lanvotec_image_publishtime = 2131165285; 
 public static final int lanvotec_image_description = 2131165286; 
 public static final int lanvotec_include_show_rl = 2131165479; 
 public static final int lanvotec_image_fullscreen_close_button = 2131165478; 
 public static final int lanvotec_image_save_button = 2131165477; 
 public static final int lanvotec_show_listview_tag = 2131165475; 
 public static final int lanvotec_scrollview = 2131165470; 
 
 public static final int lanvotec_image_topic_count = 2131165348; 
 public static final int lanvotec_item_image = 2131165346; 
 public static final int lanvotec_leaderboard_score = 2131165309; 
 
 public static final int lanvotec_sns_friends_listview = 2131165376; 
 public static final int lanvotec_sns_addfriends_foot_layout = 2131165377; 
 public static final int lanvotec_sns_friends_invite_bt = 2131165378; 
 public static final int lanvotec_image_thumbnail = 2131165380; 
 public static final int lanvotec_image_thumbnail_delete = 2131165381; 
 public static final int lanvotec_sns_auth_webview = 2131165382; 
 
 public static final int lanvotec_show_listview_tag_ll = 2131165473; 
 
 public static final int lanvotec_share_sns_item_container = 2131165619; 
 public static final int lanvotec_share_sns_item_friend_text = 2131165621; 
 public static final int lanvotec_image_thumbnail_layout = 2131165379; 
 
 public static final int lanvotec_imagepreview_loader = 2131165223; 
 
 public static final int lanvotec_leaderboard_count = 2131165333; 
 public static final int lanvotec_leaderboard_footer_other = 2131165534; 
 public static final int lanvotec_leaderboard_footer_title = 2131165533; 
 public static final int lanvotec_leaderboard_footer_previous_page = 2131165537; 
 public static final int lanvotec_leaderboard_footer_next_page = 2131165536; 
 public static final int lanvotec_leaderboard_footer_add = 2131165535; 
 
 public static final int lanvotec_leaderboard_head_image = 2131165310; 
 public static final int lanvotec_leaderboard_number = 2131165308; 
 public static final int lanvotec_leaderboard_nickname = 2131165311; 
 public static final int lanvotec_leaderboard_title_textview = 2131165539; 
 public static final int lanvotec_leaderboard_title_image = 2131165538; 

 public static final int lanvotec_image_imageview_rl = 2131165279; 

 public static final int lanvotec_leaderboard_listview = 2131165540; 
 public static final int lanvotec_info_page_text = 2131165517; 
 public static final int lanvotec_login_dialog_content = 2131165546; 
 public static final int lanvotec_login_dialog_gamelogo = 2131165547; 
 public static final int lanvotec_login_dialog_close = 2131165545; 
 public static final int lanvotec_login_dialog_container = 2131165544; 
 public static final int lanvotec_login_dialog_bg = 2131165543; 
 public static final int lanvotec_login_landing_register = 2131165549; 
 public static final int lanvotec_login_landing_loginlink = 2131165550; 
 public static final int lanvotec_login_landing_sns_list = 2131165548; 
 public static final int lanvotec_login_ktlogo = 2131165662; 
public static final int lanvotec_textview_info = 2131165519; 
public static final int lanvotec_logincontainer_sns = 2131165587; 
public static final int lanvotec_provision_text = 2131165588; 
  public static final int lanvotec_msgbox_item_icon = 2131165320; 
 public static final int lanvotec_msgbox_item_delete = 2131165329; 
 public static final int lanvotec_msgbox_item_content = 2131165325; 
 public static final int lanvotec_msgbox_item_buttonlayout = 2131165322; 
 public static final int lanvotec_msgbox_item_body = 2131165321; 
 public static final int lanvotec_msgbox_textview_linealayout = 2131165323; 
 public static final int lanvotec_msgbox_item_time_layout = 2131165326;  
 
   public static final int lanvotec_msgbox_item_rewardbuttom = 2131165330;
   public static final int lanvotec_msgbox_item_downloadbuttom = 2131165331;
   public static final int lanvotec_msgbox_item_deeplinkbuttom = 2131165332;
 
 public static final int lanvotec_msgbox_listview = 2131165580; 
 public static final int lanvotec_msgbox_null = 2131165579; 
 public static final int lanvotec_menudialog_select_gender_liner = 2131165569; 
 public static final int lanvotec_menudialog_select_gender_liner_1 = 2131165568; 
 public static final int lanvotec_menudialog_select_gender_header = 2131165567; 
 public static final int lanvotec_menudialog_select_gender_top = 2131165566; 
 public static final int lanvotec_menudialog_select_gender_cancel_button = 2131165570; 
 
  public static final int lanvotec_menu_dialog_title = 2131165205; 
 public static final int lanvotec_menu_dialog_line_1 = 2131165573; 
 public static final int lanvotec_menu_dialog_item_list = 2131165204; 
 public static final int lanvotec_menu_dialog_cancel = 2131165206; 
 public static final int lanvotec_menu_takescreenshot = 2131165883; 
 public static final int lanvotec_menu_openfile = 2131165884; 
 public static final int lanvotec_menu_cancel = 2131165885; 
    
 public static final int lanvotec_menudialog_select_topic_creply_header = 2131165572; 
 public static final int lanvotec_menudialog_select_topic_creply_top = 2131165571; 
 public static final int lanvotec_menudialog_select_topic_creply_cancel_button = 2131165574; 
 
 public static final int lanvotec_msgbox_more_textview = 2131165328; 
 public static final int lanvotec_msgbox_frame = 2131165319; 
 
 public static final int lanvotec_myfriends_titlebar_addfriends = 2131165581; 
 public static final int lanvotec_myfriends_titlebar_textview = 2131165582; 
 public static final int lanvotec_myfriends_titlebar_newmsg = 2131165583; 
 public static final int lanvotec_other_friends_listview = 2131165586; 
 
 public static final int lanvotec_tabpage_indicator_parentview = 2131165437; 
 public static final int lanvotec_tabpage_content_parentview = 2131165438; 
 
 public static final int lanvotec_slidingdrawer = 2131165432; 
 
 public static final int lanvotec_simpletitlebar_title = 2131165626; 
 public static final int lanvotec_simpletitlebar_right = 2131165628; 
 
 public static final int lanvotec_friends_unbid_title = 2131165374; 
 
 public static final int lanvotec_friends_nearby_friends_layout = 2131165452; 
 public static final int lanvotec_friends_unbid_layout = 2131165373; 
 
 public static final int lanvotec_friends_login_button = 2131165456; 
 public static final int lanvotec_friends_login_sns_type = 2131165457; 
 public static final int lanvotec_friends_repuest_agree = 2131165251; 
 public static final int lanvotec_friends_repuest_refuse = 2131165250; 
 public static final int lanvotec_friends_search_button = 2131165369; 
 public static final int lanvotec_friends_search_clear = 2131165370; 
 public static final int lanvotec_friends_search_layout = 2131165368; 
 public static final int lanvotec_friends_search_text = 2131165372; 
 public static final int lanvotec_friends_search_text_title = 2131165371; 
 
 public static final int lanvotec_hot_game_desc = 2131165486; 
 public static final int lanvotec_hot_game_donwload = 2131165483; 
 public static final int lanvotec_hot_game_name = 2131165485; 
 public static final int lanvotec_hot_game_portrait = 2131165484; 
 public static final int lanvotec_hot_item_image = 2131165347; 
 public static final int lanvotec_hot_item_image_bg = 2131165480; 
 public static final int lanvotec_hot_item_image_head = 2131165481; 
 public static final int lanvotec_hot_item_image_msg = 2131165482; 
 public static final int lanvotec_hot_item_player_iv = 2131165272; 
 
 public static final int lanvotec_image_author_avatar = 2131165283; 
 public static final int lanvotec_image_imageview = 2131165280; 
 public static final int lanvotec_image_info_group = 2131165281; 
 public static final int lanvotec_image_likeview_count = 2131165349; 
 
 public static final int lanvotec_invite_contact_nickname = 2131165298; 
 public static final int lanvotec_invite_contact_phonenumber = 2131165299; 
 public static final int lanvotec_invite_contact_status = 2131165300; 
 public static final int lanvotec_invite_contact_status_layout = 2131165297; 
 public static final int lanvotec_inviteuser_avatar = 2131165302; 
 public static final int lanvotec_inviteuser_check = 2131165301; 
 public static final int lanvotec_inviteuser_distance = 2131165307; 
 public static final int lanvotec_inviteuser_gender = 2131165303; 
 public static final int lanvotec_inviteuser_likes = 2131165305; 
 public static final int lanvotec_inviteuser_nickname = 2131165304; 
 public static final int lanvotec_inviteuser_status = 2131165306; 
 public static final int lanvotec_ishasfriends_ll = 2131165466; 
 
 public static final int lanvotec_kt_image_like = 2131165288; 
 public static final int lanvotec_kt_image_reply_count = 2131165287; 
 
 public static final int lanvotec_loginout_dialog_comfirm = 2131165563; 
 public static final int lanvotec_loginout_dialog_edit = 2131165565; 
 public static final int lanvotec_loginout_dialog_line = 2131165564; 
 public static final int lanvotec_loginout_dialog_title = 2131165562; 
 
 public static final int lanvotec_menu_dialog_item_button = 2131165201; 
 public static final int lanvotec_menu_dialog_item_icon = 2131165202; 
 public static final int lanvotec_menu_dialog_item_text = 2131165203; 
 
 public static final int lanvotec_notice_dialog_content = 2131165584; 
 
 public static final int lanvotec_profile_button_logout = 2131165677; 
 public static final int lanvotec_profile_city = 2131165317; 
 public static final int lanvotec_profile_friend_status = 2131165675; 
 public static final int lanvotec_profile_friend_status_bottom_layout = 2131165666; 
 public static final int lanvotec_profile_friends_count_textview = 2131165412; 
 public static final int lanvotec_profile_friends_count_textview_title = 2131165411; 
 public static final int lanvotec_profile_friends_flag = 2131165413; 
 public static final int lanvotec_profile_friends_follow_button = 2131165670; 
 public static final int lanvotec_profile_friends_imageview_title = 2131165410; 
 public static final int lanvotec_profile_games_layout = 2131165672; 
 public static final int lanvotec_profile_games_list = 2131165674; 
 public static final int lanvotec_profile_games_list_title = 2131165673; 
 public static final int lanvotec_profile_hispraise_count = 2131165315; 
 public static final int lanvotec_profile_map_count_textview = 2131165414; 
 public static final int lanvotec_profile_map_count_textview_title = 2131165415; 
 public static final int lanvotec_profile_map_new_msg = 2131165416; 
 public static final int lanvotec_profile_parentview_login = 2131165665; 
 public static final int lanvotec_profile_praise_count_textview = 2131165419; 
 public static final int lanvotec_profile_praise_count_textview_title = 2131165418; 
 public static final int lanvotec_profile_praise_flag = 2131165421; 
 public static final int lanvotec_profile_praise_follow_button = 2131165669; 
 public static final int lanvotec_profile_praise_imageview_title = 2131165417; 
 public static final int lanvotec_profile_praise_new_msg = 2131165420; 
 public static final int lanvotec_profile_setting_email = 2131165694; 
 public static final int lanvotec_profile_setting_email_flag = 2131165696; 
 public static final int lanvotec_profile_setting_email_linearlayout = 2131165693; 
 public static final int lanvotec_profile_setting_email_status = 2131165695; 
 public static final int lanvotec_profile_setting_gender_layout = 2131165687; 
 public static final int lanvotec_profile_setting_head_image = 2131165657; 
 public static final int lanvotec_profile_setting_head_image_flag = 2131165679; 
 public static final int lanvotec_profile_setting_head_image_linearlayout = 2131165678; 
 public static final int lanvotec_profile_setting_is_always_send_messige = 2131165704; 
 public static final int lanvotec_profile_setting_man = 2131165688; 
 public static final int lanvotec_profile_setting_nickname = 2131165682; 
 public static final int lanvotec_profile_setting_nickname_arrow = 2131165683; 
 public static final int lanvotec_profile_setting_nickname_linearlayout = 2131165680; 
 public static final int lanvotec_profile_setting_nickname_title = 2131165681; 
 public static final int lanvotec_profile_setting_pass = 2131165702; 
 public static final int lanvotec_profile_setting_pass_linearlayout = 2131165701; 
 public static final int lanvotec_profile_setting_pass_status = 2131165703; 
 public static final int lanvotec_profile_setting_privacypolicy_layout = 2131165705; 
 public static final int lanvotec_profile_setting_sex_status = 2131165690; 
 public static final int lanvotec_profile_setting_username = 2131165686; 
 public static final int lanvotec_profile_setting_username_linearlayout = 2131165684; 
 public static final int lanvotec_profile_setting_username_title = 2131165685; 
 public static final int lanvotec_profile_setting_woman = 2131165689; 
 public static final int lanvotec_profile_sex = 2131165316; 
 public static final int lanvotec_profile_sex_image = 2131165706; 
 public static final int lanvotec_profile_topic_button_layout = 2131165667; 
 public static final int lanvotec_profile_topic_count_textview = 2131165424; 
 public static final int lanvotec_profile_topic_count_textview_title = 2131165423; 
 public static final int lanvotec_profile_topic_flag = 2131165318; 
 public static final int lanvotec_profile_topic_follow_button = 2131165668; 
 public static final int lanvotec_profile_topic_imageview_title = 2131165422; 
 public static final int lanvotec_profile_topic_liner = 2131165671; 
 public static final int lanvotec_profile_topic_new_msg = 2131165425; 
 public static final int lanvotec_profile_username_layout = 2131165707; 
 
 public static final int lanvotec_pull_refreshview_image = 2131165590; 
 public static final int lanvotec_pull_refreshview_progress = 2131165589; 
 
 public static final int lanvotec_selectimage_gridview = 2131165618; 
 public static final int lanvotec_selectimage_loading = 2131165337; 
 public static final int lanvotec_selectimage_view = 2131165336; 
 
 public static final int lanvotec_send_to_sns_cancel = 2131165578; 
 public static final int lanvotec_send_to_sns_facebook_layout = 2131165622; 
 public static final int lanvotec_send_to_sns_icon_rl = 2131165575; 
 public static final int lanvotec_send_to_sns_icon_title = 2131165576; 
 public static final int lanvotec_setting_snssync_container = 2131165691; 
 public static final int lanvotec_settings_phonebinding_arrow = 2131165700; 
 public static final int lanvotec_settings_phonebinding_container = 2131165697; 
 public static final int lanvotec_settings_phonebinding_status = 2131165699; 
 public static final int lanvotec_settings_phonebinding_tip = 2131165698; 
 public static final int lanvotec_shareto_sns_grid = 2131165577; 
 public static final int lanvotec_shareto_sns_item_friend_icon = 2131165620; 
 public static final int lanvotec_shareto_sns_item_icon = 2131165623; 
 public static final int lanvotec_shareto_sns_item_text = 2131165624; 
 public static final int lanvotec_show_listview = 2131165507; 
 
 public static final int lanvotec_simpletitlebar_divider = 2131165629; 
 public static final int lanvotec_simpletitlebar_left = 2131165625; 
 public static final int lanvotec_simpletitlebar_tip = 2131165627; 
 
 public static final int lanvotec_strong_content_text = 2131165641; 
 public static final int lanvotec_strong_friend_info_hand_image = 2131165632; 
 public static final int lanvotec_strong_friend_info_layout = 2131165631; 
 public static final int lanvotec_strong_msg_bottom_friends_listview = 2131165645; 
 public static final int lanvotec_strong_msg_bottom_layout = 2131165635; 
 public static final int lanvotec_strong_msg_bottom_title_text = 2131165644; 
 public static final int lanvotec_strong_msg_layout = 2131165633; 
 public static final int lanvotec_strong_msg_top_layout = 2131165634; 
 public static final int lanvotec_strong_new_msg_close = 2131165585; 
 public static final int lanvotec_strong_scrollview = 2131165638; 
 public static final int lanvotec_strong_submit_button = 2131165642; 
 public static final int lanvotec_strong_submit_layout = 2131165639; 
 public static final int lanvotec_strong_submit_ok_layout = 2131165643; 
 public static final int lanvotec_strong_title_msg_image = 2131165636; 
 public static final int lanvotec_strong_title_text = 2131165640; 
 
 public static final int lanvotec_tab_titlebar_content = 2131165646; 
 public static final int lanvotec_tabindicator_image = 2131165647; 
 public static final int lanvotec_title_describe = 2131165709; 
 
}

}
