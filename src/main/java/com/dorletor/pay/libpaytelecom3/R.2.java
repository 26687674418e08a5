package com.dorletor.pay.libpaytelecom3;

public final class R {
    public static final class drawable {
		public static final int back = 0x7f020000;
		public static final int icon = 0x7f020001;
		public static final int icon_keng = 0x7f02018c;
		public static final int kdman = 0x7f020002;
		public static final int keng_box_btn_ok = 0x7f020003;
		public static final int keng_box_frame = 0x7f020004;
		public static final int keng_color_btn = 0x7f020005;
		public static final int cymezo_exchanage_bg = 0x7f020006;
		public static final int cymezo_exchanage_no = 0x7f020007;
		public static final int cymezo_exchanage_no_select = 0x7f020008;
		public static final int cymezo_exchanage_yes = 0x7f020009;
		public static final int cymezo_exchanage_yes_select = 0x7f02000a;
		public static final int cymezo_kuang = 0x7f02000b;

    	public static final int lanvotec_2g3g_choose_backgrount					= 0x7f02000c;//2g,3g setting activity选择框背景
    	public static final int lanvotec_360logbtn								= 0x7f02000d;//来自360账号登录按钮
    	public static final int lanvotec_360logbtn_src							= 0x7f02000e;
    	public static final int lanvotec_360logbtn_text_bg						= 0x7f02000f;

		public static final int lanvotec_addfriend_icon_bg						= 0x7f020010;//添加好友页面的图标下面的背景
		public static final int lanvotec_block_bg													= 0x7f020011;//背景块（有圆角）
		public static final int lanvotec_btn_download_icon												= 0x7f020012;
		public static final int lanvotec_button_add_image_icon														= 0x7f020013;//添加图片按钮
		public static final int lanvotec_button_addfriend_icon											= 0x7f020014;//添加好友按钮

		public static final int lanvotec_button_bg														= 0x7f020015;//按钮（带圆角的）背景
		public static final int lanvotec_button_blue_n													= 0x7f020016;//蓝色的按钮
		public static final int lanvotec_button_camera													= 0x7f020017;//拍照图标
		public static final int lanvotec_button_cancel													= 0x7f020018;//长按菜单中的按钮
		public static final int lanvotec_button_clear_icon												= 0x7f020019;//搜索框后的清除图标

		public static final int lanvotec_button_delete_icon												= 0x7f02001a;//删除帖子或回复的按钮
		public static final int lanvotec_button_disscusion_icon											= 0x7f02001b;//讨论按钮
		public static final int lanvotec_button_disscusion_normal												= 0x7f02001c;//讨论按钮
		public static final int lanvotec_button_friend_added_icon											= 0x7f02001d;//已添加好友的状态
		public static final int lanvotec_button_fullscreen_close_icon												= 0x7f02001e;//全屏看的关闭按钮
		public static final int lanvotec_button_fullscreen_close_normal	= 0x7f02001f;//关闭全屏的按钮
		public static final int lanvotec_button_many_words_n						= 0x7f020020;//多行文本框
		public static final int lanvotec_button_menu_cancel													= 0x7f020021;//长按菜单中的按钮
		public static final int lanvotec_button_red														= 0x7f020022;//红色的按钮
		public static final int lanvotec_button_red_n														= 0x7f020023;//红色的按钮
		public static final int lanvotec_button_report_bg														= 0x7f020024;//举报按钮的背景
		public static final int lanvotec_button_report_pressed														= 0x7f020025;//举报按钮的背景
	public static final int lanvotec_button_save_bg_n														= 0x7f020026;//保存按钮背景图标
	public static final int lanvotec_button_save_icon				= 0x7f020027;//保存图片，保存到相册
	public static final int lanvotec_button_title_icon						= 0x7f020028;//标题导航栏上的图标显示
	public static final int lanvotec_button_title_n															= 0x7f020029;//标题导航栏上的图标显示背景
	public static final int lanvotec_button_to_addfriend_page															= 0x7f02002a;//关注好友按钮
    };
    public static final class id {
    	public static final int lanvotec_titlebar_left											= 0x7f070153;//标题栏左侧

    	public static final int lanvotec_titlebar_left_layout             		= 0x7f070152;//标题栏左侧容器
    	public static final int lanvotec_titlebar_left2											= 0x7f070154;//标题栏左侧
    	public static final int lanvotec_titlebar_right											= 0x7f070156;//标题栏右侧
    	public static final int lanvotec_titlebar_right_text												= 0x7f070157;//标题栏右侧文字
    	public static final int lanvotec_titlebar_own											= 0x7f070158;//标题栏自己
    	public static final int lanvotec_titlebar_own_left												= 0x7f07015a;//标题栏自己左侧
    	public static final int lanvotec_titlebar_own_right												= 0x7f07015b;//标题栏自己右侧
    	public static final int lanvotec_titlebar_title														= 0x7f07015c;
    	public static final int radioGroup1														= 0x7f070159;

        public static final int lanvotec_userfromsns_avatar                           = 0x7f0700ab;//登录微博用户的头像
        public static final int lanvotec_userfromsns_nickname                           = 0x7f0700ac;//登录微博用户的SNS网名
        public static final int lanvotec_userfromsns_snsnickname                           = 0x7f0700ad;//登录微博用户的QQ微博网名
        public static final int lanvotec_userfromsns_add                           = 0x7f0700ae;//登录微博用户的增加成为讨论版用户

		public static final int lanvotec_topic_listview														= 0x7f070109;//讨论版的listview
		public static final int lanvotec_topic_listview_item															= 0x7f070047;//讨论版listview的item
		public static final int lanvotec_topic_info_rl											= 0x7f070050;//讨论版的头像层
		public static final int lanvotec_topic_item_create_time															= 0x7f070051;//发表时间
		public static final int lanvotec_topic_item_create_stick															= 0x7f07009a;
		public static final int lanvotec_topic_item_image											= 0x7f07004b;
		public static final int lanvotec_topic_item_image_group															= 0x7f070053;//图片容器
		public static final int lanvotec_topic_item_content											= 0x7f07004e;
		public static final int lanvotec_topic_item_reply_content											= 0x7f07004f;
		public static final int lanvotec_topic_item_reply_num												= 0x7f0700aa;
		public static final int lanvotec_topic_item_like_reply_num												= 0x7f070052;

		public static final int lanvotec_topic_addbutton												= 0x7f0701d6;//添加讨论板
		public static final int lanvotec_topic_addbutton_donothing												= 0x7f0701d4;//添加讨论板不做任何事

		public static final int lanvotec_topic_lock												= 0x7f0701d5;//讨论板与论坛是否允许创建帖子
		public static final int lanvotec_topic_detail_content												= 0x7f070148;//帖子内容
		public static final int lanvotec_topic_detail_content_control												= 0x7f070149;//帖子内容控制测试按钮
		public static final int lanvotec_topic_detail_image												= 0x7f0701d0;//帖子图片按钮
		public static final int lanvotec_topic_detail_image_group												= 0x7f07014a;//帖子图片view群

		public static final int lanvotec_topic_detail_reply_num												= 0x7f070147;//帖子回复数量
		public static final int lanvotec_topic_detail_button_report												= 0x7f07006e;
		public static final int lanvotec_topic_detail_button_like												= 0x7f07014c;
		public static final int lanvotec_topic_detail_button_delete												= 0x7f07014b;
		public static final int lanvotec_topic_detail_like_num												= 0x7f0701d3;//喜欢数量
		public static final int lanvotec_topic_detail_text_delete												= 0x7f0701d1;//删除按钮
		public static final int lanvotec_topic_detail_text_report												= 0x7f0701d2;//举报按钮
		public static final int lanvotec_topic_detail_creator_head												= 0x7f070144;//帖子层主头像
		public static final int lanvotec_topic_detail_creator_name												= 0x7f070145;//帖子层主网名
		public static final int lanvotec_topic_detail_create_time												= 0x7f070146;//帖子创建时间
		public static final int lanvotec_topic_item_creator_name_layout												= 0x7f07004a;//帖子层主网名容器

		public static final int lanvotec_topicrepley_addbutton												= 0x7f070120;

		public static final int lanvotec_topicrepley_listview												= 0x7f070122;
		public static final int lanvotec_topicrepley_content												= 0x7f07011f;//帖子内容
		public static final int lanvotec_topicreply_item_creator_head												= 0x7f070069;//帖子层主头像
		public static final int lanvotec_topicreply_item_creator_name												= 0x7f07006a;//帖子层主网名
		public static final int lanvotec_topicreply_item_create_time												= 0x7f07006b;//帖子创建时间
		public static final int lanvotec_topicreply_item_content												= 0x7f07006c;
		public static final int lanvotec_topicreply_item_image_group												= 0x7f07006d;//图片容器

		public static final int lanvotec_topicreply_item_image												= 0x7f07009b;//帖子主图按钮
		public static final int lanvotec_topic_reply_item_image_group																= 0x7f0700a9;//帖子图片容器
		public static final int lanvotec_topicreply_item_text_delete																= 0x7f07009d;
		public static final int lanvotec_topicreply_item_text_report																= 0x7f07009f;
		public static final int lanvotec_topicreply_item_button_report																= 0x7f07009e;
		public static final int lanvotec_topicreply_item_button_delete																= 0x7f07009c;
		public static final int lanvotec_topicreply_item_button_like																= 0x7f0700a0;
		public static final int lanvotec_topicreply_item_delete																= 0x7f07006f;
		public static final int lanvotec_topicreply_item_like																= 0x7f070070;
		public static final int lanvotec_topicreply_item_like_num																= 0x7f0700a1;
		public static final int lanvotec_topic_item_creator_name																= 0x7f07004c;
		public static final int lanvotec_topic_item_creator_type																= 0x7f07004d;
		public static final int lanvotec_topic_item_creator_head																= 0x7f070049;
		public static final int lanvotec_topic_classify_text																	= 0x7f0701d7;//标题栏全部板块
		public static final int lanvotec_topic_classify_flag																	= 0x7f0701d8;//标题栏全部板块下拉图标
		public static final int lanvotec_users_head_id											= 0x7f07001d;//用户头像
		public static final int lanvotec_users_nickname_id														= 0x7f07001e;//用户注册昵称
		public static final int lanvotec_users_city_id														= 0x7f07001f;//用户所在城市
		public static final int lanvotec_users_grieview_id														= 0x7f070020;//用户性别
		public static final int lanvotec_user_setting_sync_title						= 0x7f0701fc;//讨论版是否是同步回复至微博
		public static final int lanvotec_user_info_rl												= 0x7f070048;//讨论版用户信息
		public static final int lanvotec_user_register_email	= 0x7f070021;//注册邮箱
		public static final int lanvotec_user_register_nickname	= 0x7f070022;//注册昵称
		public static final int lanvotec_user_register_password	= 0x7f070023;//注册密码
		public static final int lanvotec_user_login_email												= 0x7f070024;//登录邮箱
		public static final int lanvotec_user_login_password												= 0x7f070025;//登录密码
		public static final int lanvotec_users_forget_password_email												= 0x7f070026;//忘记密码邮箱
		public static final int lanvotec_user_profile_username	= 0x7f07020c;
		public static final int lanvotec_user_change_edit_one		= 0x7f07020e;//更改编辑
		public static final int lanvotec_user_change_line_one		= 0x7f07020f;//更改提示行
		public static final int lanvotec_user_change_edit_two										= 0x7f070210;//更改编辑两

		public static final int lanvotec_top5_rl	= 0x7f070212;//前5热点帖子
		public static final int lanvotec_topic_new_msg												= 0x7f070080;//新消息标题栏
		public static final int lanvotec_topic_num_group																	= 0x7f070106;

		public static final int lanvotec_topic_search_button				= 0x7f0701ae;//搜索按钮

		public static final int lanvotec_topic_search_text												= 0x7f0701b1;//搜索内容填充文本框

		public static final int lanvotec_topic_search_clear												= 0x7f0701af;//清除searchtext文本框内容

		public static final int lanvotec_topic_search_text_title												= 0x7f0701b0;
		public static final int lanvotec_username_retrievepwd_email	= 0x7f0701ab;//找回密码邮箱

		public static final int lanvotec_username_retrievepwd_to_phone_retrievepwd												= 0x7f0701ad;//转换找回密码方式
		public static final int lanvotec_username_retrievepwd_send												= 0x7f0701ac;
		public static final int lanvotec_usernamelogin_to_phonelogin												= 0x7f070179;//转换登陆方式
		public static final int lanvotec_usernamelogin_username												= 0x7f070175;
		public static final int lanvotec_usernamelogin_password												= 0x7f070176;
		public static final int lanvotec_usernamelogin_login												= 0x7f070177;
		public static final int lanvotec_usernamelogin_forgetpassword												= 0x7f070178;
		public static final int lanvotec_usernameregister_username												= 0x7f07019f;
		public static final int lanvotec_usernameregister_password												= 0x7f0701a0;//注册密码
		public static final int lanvotec_usernameregister_register												= 0x7f0701a1;//注册点击
		public static final int lanvotec_usernameregister_to_phoneregister												= 0x7f0701a3;//转换注册方式
		public static final int lanvotec_usernameregister_privacy												= 0x7f0701a2;
		public static final int kryptaniun_integration_error_button												= 0x7f0700ff;//接入失败测试
		public static final int kryptaniun_testapp_hint											= 0x7f070100;//接入成功提示

        public static final int r_l_web               									= 0x7f07002b;
        public static final int r_l_progressBar               							= 0x7f070029;
        public static final int r_l_imageView1               							= 0x7f07002a;
	    public static final int r_l_backImgBtn               							= 0x7f07002c;

        public static final int r_p_web               									= 0x7f07002f;//手机注册miniweb
        public static final int r_p_progressBar               							= 0x7f07002d;//手机注册miniweb
        public static final int r_p_imageView1               							= 0x7f07002e;
	    public static final int r_p_backImgBtn               							= 0x7f070030;//注册miniweb返回按钮

        //视频采集界面元素
        public static final int v_a_e_web               				= 0x7f070034;//视频采集miniweb
	    public static final int v_a_e_progressBar              		= 0x7f070036;
	    public static final int v_a_e_backImgBtn               		= 0x7f070035;//返回按钮

	    public static final int v_a_x_imageButton1          		= 0x7f0702b8;
	    public static final int v_a_x_textView1          		= 0x7f0702ba;
	    public static final int v_a_x_textView2          		= 0x7f0702b9;

	    public static final int textView1          		= 0x7f070033;

        public static final int s_kt_loading_progressbar            =0x7f070166;//登陆界面的旋转轮
        public static final int s_kt_input_surplus_characters       =0x7f0700d2;//输入多少个字

        public static final int s_kt_title_inbox       =0x7f07008c;

        public static final int elmetia_plugin_auth_parentview 			 				 				= 0x7f070216;//授权页面
		public static final int elmetia_plugin_sns_loading_anim 			 				 				= 0x7f070214;//loading动画
		public static final int elmetia_plugin_sns_loading_hint			 				 				= 0x7f070215;//loading字样
		public static final int elmetia_plugin_sns_scrollview			 				 				= 0x7f070217;
		public static final int elmetia_plugin_sns_webview			 				 				= 0x7f070218;
		public static final int elmetia_plugin_sns_button_close			 				 				= 0x7f070219;//关闭按钮

		public static final int umeng_common_icon_view                                              = 0x7f07021a;
		public static final int umeng_common_notification_controller                                = 0x7f07021b;
		public static final int umeng_common_rich_notification_continue                             = 0x7f07021c;
		public static final int umeng_common_rich_notification_cancel                               = 0x7f07021d;
		public static final int umeng_common_notification                                           = 0x7f07021e;
		public static final int umeng_common_title                                                  = 0x7f07021f;
		public static final int umeng_common_progress_text                                          = 0x7f070220;
		public static final int umeng_common_progress_bar                                           = 0x7f070221;

		public static final int umeng_fb_back                                                       = 0x7f070223;
		public static final int umeng_fb_save                                                       = 0x7f070224;
		public static final int umeng_fb_contact_header                                           = 0x7f070222;
		public static final int umeng_fb_contact_info                                             = 0x7f070225;
		public static final int umeng_fb_contact_update_at                                        = 0x7f070226;
		public static final int umeng_fb_conversation_header                                      = 0x7f070227;
		public static final int umeng_fb_conversation_contact_entry                               = 0x7f070228;
		public static final int umeng_fb_conversation_list_wrapper                                = 0x7f070229;
		public static final int vectorPromptInfo                                                    = 0x7f07022a;
		public static final int umeng_fb_reply_list                                               = 0x7f07022b;
		public static final int umeng_fb_reply_content_wrapper                                    = 0x7f07022c;
		public static final int umeng_fb_reply_content                                            = 0x7f07022e;
		public static final int umeng_fb_send                                                       = 0x7f07022d;
		public static final int umeng_fb_conversation_umeng_logo                                  = 0x7f07022f;
		public static final int umeng_fb_list_reply_header                                        = 0x7f070230;
		public static final int umeng_fb_reply_date                                               = 0x7f070231;

	    public static final int umeng_socialize_alert_footer                            = 0x7f07024e;
	    public static final int umeng_socialize_load_error                                 = 0x7f0702a0;

	    public static final int umeng_socialize_title                                   = 0x7f07026b;
	    public static final int umeng_socialize_title_tv                                   = 0x7f0702a3;
	    public static final int umeng_socialize_ucenter_info                               = 0x7f0702a1;
	    public static final int umeng_socialize_loginNm                                    = 0x7f0702a4;
	    public static final int umeng_socialize_login_switch                               = 0x7f0702a5;
	    public static final int umeng_socialize_loginButton                                = 0x7f0702a6;
	    public static final int umeng_socialize_loginAddr                                  = 0x7f0702a7;
	    public static final int umeng_socialize_ic                                                  = 0x7f0702a2;

	    public static final int umeng_socialize_action_comment_im                       = 0x7f070234;
	    public static final int umeng_socialize_action_comment_tv                       = 0x7f070235;
	    public static final int umeng_socialize_action_like_tv                          = 0x7f070239;
	    public static final int umeng_socialize_action_pv_im                            = 0x7f070241;
	    public static final int umeng_socialize_action_pv_tv                            = 0x7f070242;
	    public static final int umeng_socialize_action_share_im                         = 0x7f07023c;
	    public static final int umeng_socialize_action_share_tv                         = 0x7f07023d;
	    public static final int umeng_socialize_action_user_center_im                   = 0x7f07023f;
	    public static final int umeng_socialize_action_user_center_tv                   = 0x7f070240;
	    public static final int umeng_socialize_alert_body                              = 0x7f07024d;
	    public static final int umeng_socialize_alert_button                            = 0x7f07024f;
	    public static final int umeng_socialize_avatar_imv                              = 0x7f070244;
	    public static final int umeng_socialize_bind_cancel                             = 0x7f070256;
	    public static final int umeng_socialize_bind_douban                             = 0x7f070254;
	    public static final int umeng_socialize_bind_no_tip                             = 0x7f070255;
	    public static final int umeng_socialize_bind_qzone                              = 0x7f070250;
	    public static final int umeng_socialize_bind_renren                             = 0x7f070253;
	    public static final int umeng_socialize_bind_sina                               = 0x7f070252;
	    public static final int umeng_socialize_bind_tel                                = 0x7f070251;
	    public static final int umeng_socialize_comment_avatar                          = 0x7f070259;
	    public static final int umeng_socialize_comment_bt                              = 0x7f070233;
	    public static final int umeng_socialize_comment_item                            = 0x7f070257;
	    public static final int umeng_socialize_comment_item_content                    = 0x7f07025b;
	    public static final int umeng_socialize_comment_item_has_location               = 0x7f07025d;
	    public static final int umeng_socialize_comment_item_name                       = 0x7f07025a;
	    public static final int umeng_socialize_comment_item_profile_gp                 = 0x7f070258;
	    public static final int umeng_socialize_comment_item_time                       = 0x7f07025c;
	    public static final int umeng_socialize_comment_list                            = 0x7f070267;
	    public static final int umeng_socialize_comment_list_progress                   = 0x7f070268;
	    public static final int umeng_socialize_comment_more_root                       = 0x7f070261;
	    public static final int umeng_socialize_comment_write                           = 0x7f070266;
	    public static final int umeng_socialize_content                                 = 0x7f070262;
	    public static final int umeng_socialize_divider                                 = 0x7f0702ae;
	    public static final int umeng_socialize_first_area                              = 0x7f07026e;
	    public static final int umeng_socialize_first_area_title                        = 0x7f07026d;
	    public static final int umeng_socialize_follow                                  = 0x7f070276;
	    public static final int umeng_socialize_follow_check                            = 0x7f070277;
	    public static final int umeng_socialize_follow_layout                           = 0x7f070289;
	    public static final int umeng_socialize_full_alert_dialog_divider               = 0x7f070274;
	    public static final int umeng_socialize_full_alert_dialog_item_icon             = 0x7f070271;
	    public static final int umeng_socialize_full_alert_dialog_item_status           = 0x7f070273;
	    public static final int umeng_socialize_full_alert_dialog_item_text             = 0x7f070272;
	    public static final int umeng_socialize_funcation_area                          = 0x7f070232;
	    public static final int umeng_socialize_icon                                    = 0x7f0702ab;
	    public static final int umeng_socialize_info                                    = 0x7f070260;
	    public static final int umeng_socialize_like_bt                                 = 0x7f070236;
	    public static final int umeng_socialize_like_bt_progress                        = 0x7f07023a;
	    public static final int umeng_socialize_like_bt_show                            = 0x7f070237;
	    public static final int umeng_socialize_like_icon                               = 0x7f070238;
	    public static final int umeng_socialize_line_edit                               = 0x7f070265;
	    public static final int umeng_socialize_line_serach                             = 0x7f070247;
	    public static final int umeng_socialize_location_ic                             = 0x7f07027f;
	    public static final int umeng_socialize_location_progressbar                    = 0x7f070280;
	    public static final int umeng_socialize_map                                     = 0x7f07025e;
	    public static final int umeng_socialize_map_invisable                           = 0x7f07025f;
	    public static final int umeng_socialize_msg                                     = 0x7f0702ac;
	    public static final int umeng_socialize_pb                                      = 0x7f070264;
	    public static final int umeng_socialize_post_comment_bottom_area                = 0x7f07027b;
	    public static final int umeng_socialize_post_comment_edittext                   = 0x7f070282;
	    public static final int umeng_socialize_post_comment_fetch_img                  = 0x7f07027c;
	    public static final int umeng_socialize_post_comment_location                   = 0x7f07027d;
	    public static final int umeng_socialize_post_comment_previewImg                 = 0x7f07027e;
	    public static final int umeng_socialize_post_comment_titlebar                   = 0x7f07027a;
	    public static final int umeng_socialize_post_cws_ic                             = 0x7f070283;
	    public static final int umeng_socialize_post_cws_selected                       = 0x7f070284;
	    public static final int umeng_socialize_post_fetch_image                        = 0x7f070288;
	    public static final int umeng_socialize_post_ws_area                            = 0x7f070281;
	    public static final int umeng_socialize_progress                                = 0x7f07024b;
	    public static final int umeng_socialize_second_area                             = 0x7f070270;
	    public static final int umeng_socialize_second_area_title                       = 0x7f07026f;
	    public static final int umeng_socialize_share_area                              = 0x7f0702a8;
	    public static final int umeng_socialize_share_at                                = 0x7f07028b;
	    public static final int umeng_socialize_share_bottom_area                       = 0x7f070287;
	    public static final int umeng_socialize_share_bt                                = 0x7f07023b;
	    public static final int umeng_socialize_share_config_area                       = 0x7f0702aa;
	    public static final int umeng_socialize_share_edittext                          = 0x7f07028f;
	    public static final int umeng_socialize_share_location                          = 0x7f07028a;
	    public static final int umeng_socialize_share_previewImg                        = 0x7f07028c;
	    public static final int umeng_socialize_share_previewImg_progressbar            = 0x7f07028e;
	    public static final int umeng_socialize_share_previewImg_remove                 = 0x7f07028d;
	    public static final int umeng_socialize_share_root                              = 0x7f070285;
	    public static final int umeng_socialize_share_titlebar                          = 0x7f070286;
	    public static final int umeng_socialize_share_tv                                = 0x7f0702a9;
	    public static final int umeng_socialize_share_word_num                          = 0x7f070290;
	    public static final int umeng_socialize_shareboard_image                        = 0x7f070295;
	    public static final int umeng_socialize_shareboard_pltform_name                 = 0x7f070296;
	    public static final int umeng_socialize_spinner_img                             = 0x7f070297;
	    public static final int umeng_socialize_spinner_txt                             = 0x7f070298;
	    public static final int umeng_socialize_text                                    = 0x7f070263;
	    public static final int umeng_socialize_text_view                               = 0x7f070245;
	    public static final int umeng_socialize_tipinfo                                 = 0x7f07024c;
	    public static final int umeng_socialize_title_bar_leftBt                        = 0x7f070299;
	    public static final int umeng_socialize_title_bar_middleTv                      = 0x7f07029a;
	    public static final int umeng_socialize_title_bar_middle_tab                    = 0x7f07029b;
	    public static final int umeng_socialize_title_bar_rightBt                       = 0x7f07029e;
	    public static final int umeng_socialize_title_bar_rightBt_progress              = 0x7f07029f;
	    public static final int umeng_socialize_title_middle_left                       = 0x7f07029c;
	    public static final int umeng_socialize_title_middle_right                      = 0x7f07029d;
	    public static final int umeng_socialize_titlebar                                = 0x7f070275;
	    public static final int umeng_socialize_toggle                                  = 0x7f0702ad;
	    public static final int umeng_socialize_user_center_bt                          = 0x7f07023e;
	    public static final int umeng_xp_ScrollView                                     = 0x7f07026c;

	    public static final int listView                                                = 0x7f070249;
	    public static final int list_body                                               = 0x7f0701be;
	    public static final int progressBar                                             = 0x7f0702b7;
	    public static final int progress_bar_parent                                     = 0x7f070279;
	    public static final int pull_to_refresh_image                                   = 0x7f070292;
	    public static final int pull_to_refresh_progress                                = 0x7f070291;
	    public static final int pull_to_refresh_text                                    = 0x7f070293;
	    public static final int pull_to_refresh_updated_at                              = 0x7f070294;
	    public static final int search_text                                             = 0x7f070248;
	    public static final int section                                                 = 0x7f070243;
	    public static final int slideBar                                                = 0x7f07024a;
	    public static final int title                                                   = 0x7f070246;
	    public static final int type_image                                              = 0x7f070096;
	    public static final int type_name                                               = 0x7f070097;

	    public static final int wdj_ad_icon                                             = 0x7f070000;
	    public static final int wdj_ad_title                                            = 0x7f070001;
	    public static final int wdj_ad_sub_title                                        = 0x7f070002;
	    public static final int wdj_ad_description                                      = 0x7f070003;
	    public static final int wdj_ad_install                                          = 0x7f070004;
	    public static final int wdj_ad_close                                            = 0x7f070005;
	    public static final int wdj_ad_cancel                                           = 0x7f070006;
	    public static final int wdj_ad_size                                             = 0x7f070007;
	    public static final int wdj_ad_install_count                                    = 0x7f070008;
	    public static final int wdj_ad_editor_comment                                   = 0x7f070009;
	    public static final int wdj_ad_editor_comment_container                         = 0x7f07000a;
	    public static final int wdj_ad_screen_shot_container                            = 0x7f07000b;
	    public static final int wdj_ad_interstitial_banner                              = 0x7f07000c;
	    public static final int wdj_ad_interstitial_banner_img                          = 0x7f07000d;
	    public static final int wdj_ad_interstitial_non_banner                          = 0x7f07000e;
	    public static final int wdj_ad_notification_root                                = 0x7f07000f;
	    public static final int wdj_ad_notification_progress_bar                        = 0x7f070010;

	    public static final int web                                                     = 0x7f0702b5;
	    public static final int webView                                                 = 0x7f070278;
    }
};
