import re,sys
root='/work/wt/panel/'
R=open(root+'src/main/java/com/dorletor/flyDog/egame/R.java').read()
sections={}
cur=None
for line in R.splitlines():
    m=re.search(r'class (\w+)',line)
    if m: cur=m.group(1); continue
    m=re.search(r'int (\w+)\s*=',line)
    if m and cur: sections.setdefault(cur,set()).add(m.group(1))
def snake(f):
    return re.sub(r'([A-Z])',lambda m:'_'+m.group(1).lower(),f)
T={'ColorRes':'color','DimenRes':'dimen','DrawableRes':'drawable','IdRes':'id','LayoutRes':'layout','StringRes':'string'}
fields={
'ColorRes':'tab_separator text_dark text_light',
'DimenRes':'dialogListviewHeight dialogListviewItemHeight dialog_height dialog_height_small dialog_width dialog_width_small navBarHeight navBarWidth navItemHeight navItemWidth panelHeight panelHintSize panelWidth tab_bar_padding',
'DrawableRes':'defaultAvatar default_avatar defaultGameIcon default_image menu_item_bg nav_icon_bg_style0 nav_icon_bg_style1 tabCommunityIcon tabFriendsIcon tabHomeIcon tabMsgBoxIcon tabProfileIcon default_circle_avatar',
'IdRes':'appTypeIndicator card_avatar card_cover card_title closeButton contentContainer footerProgress footerText icon integrationWarningButton list_view message_content message_deeplink_button message_delete_button message_expand_button message_image message_invite_button message_reward_button message_time message_title navBadge navBarArea navBarContainer navIcon nav_bar_header nav_bar_left_stub nav_bar_right_stub nav_bar_subtitle_stub nav_bar_title previewImage profile_avatar profile_badge profile_id profile_nickname profile_signature profile_tag tab_container text_content circle_avatar topicListView topicSearchInput topicSearchButton friendsListView friendsEmpty msgListView msgEmpty homeList homeHotTopics homePopularUsers homeMoreGames',
'LayoutRes':'avatarItem game_list_page listFooter mainPanel menu_item menu_popup message_item navItem nav_bar nav_bar_back nav_bar_close nav_bar_icon_button nav_bar_subtitle nav_bar_text_button profile_item screenshotPreview tab_bar text_page title_view topic_card_item item_circle_avatar topicListPage friendsPage msgBoxPage homePage homeHeader',
'StringRes':'footerLoadFailed footerLoading game_list_title gender gender_female gender_male login_expired userTokenExpired pressBackAgain reward_claim reward_claimed communityTitle friendsTitle msgBoxTitle homeTitle',
}
alias={
('DimenRes','dialogListviewHeight'):'lanvotec_dialog_listview_height',
('DimenRes','dialogListviewItemHeight'):'lanvotec_dialog_listview_item_height',
('DrawableRes','defaultAvatar'):'lanvotec_default_icon_head',
('DrawableRes','default_avatar'):'lanvotec_default_icon_head',
('DrawableRes','default_circle_avatar'):'lanvotec_default_icon_head',
('DrawableRes','defaultGameIcon'):'lanvotec_default_icon_app',
('DrawableRes','default_image'):'lanvotec_default_icon_image',
('IdRes','footerProgress'):'lanvotec_footerview_progressbar',
('IdRes','footerText'):'lanvotec_footerview_text',
('IdRes','message_content'):'lanvotec_msgbox_item_content',
('IdRes','message_image'):'lanvotec_msgbox_item_icon',
('IdRes','message_delete_button'):'lanvotec_msgbox_item_delete',
('IdRes','message_reward_button'):'lanvotec_msgbox_item_rewardbuttom',
('IdRes','message_invite_button'):'lanvotec_msgbox_item_downloadbuttom',
('IdRes','message_deeplink_button'):'lanvotec_msgbox_item_deeplinkbuttom',
('LayoutRes','listFooter'):'lanvotec_adapterview_footer',
('LayoutRes','message_item'):'lanvotec_adapter_item_msgbox',
('LayoutRes','screenshotPreview'):'lanvotec_imagepreview_layout',
('StringRes','gender_male'):'elmetia_gender_male',
('StringRes','gender_female'):'elmetia_gender_female',
('StringRes','userTokenExpired'):'elmetia_login_expired',
}
table=[]
for cls,fs in fields.items():
    for f in fs.split():
        name=alias.get((cls,f),'elmetia_'+snake(f).strip('_'))
        if name.startswith('lanvotec_') and name not in sections.get(T[cls],()):
            print('not in R',cls,f,name,file=sys.stderr); name='elmetia_'+snake(f)
        table.append((cls,f,T[cls],name))
if sys.argv[1]=='names':
    for c,f,t,n in table: print(t,n,c,f)
else:
    p=root+'src/main/java/com/lanvotec/plugin/sns/resources/ResourceIds.java'
    s=open(p).read()
    lines='\n\t\t// The panel\'s resources.\n'+''.join('\t\t%s.%s = resources.getIdentifier("%s", "%s", packageName);\n'%(c,f,n,t) for c,f,t,n in table)
    anchor='\t\tStyleRes.appTheme = resources.getIdentifier("AppTheme", "style", packageName);\n'
    assert anchor in s
    s=s.replace(anchor,anchor+lines)
    for cls in fields:
        m=re.search(r'public static final class '+cls+r' \{.*?\n\t\}',s,re.S)
        decl=''.join('\t\tpublic static int %s = 0;\n'%f for c,f,t,n in table if c==cls)
        blk=m.group(0)
        s=s.replace(blk, blk[:-2]+decl+'\t}')
    open(p,'w').write(s)
