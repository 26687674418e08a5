/*
 * Shows a user's profile page: avatar, nickname, gender icon, topic, like and friend counts, and a
 * horizontal list of that user's games, in one layout for the signed-in user's own profile and
 * another for someone else's. On content creation the page binds its views, fills header texts,
 * fetches the profile and then the game list. Observer notifications and a handler message refresh
 * parts of the page when login, binding, nickname, gender, avatar or topic state changes. On other
 * users' profiles a friend button runs an add or remove request, with the server's friendship
 * status as its state. Callbacks that outlive the page check isReleased before touching views.
 */
package com.elmetia.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.KTNotification;
import com.lanvotec.notification.KTNotificationCenter;
import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.elmetia.account.api.AccountApi;
import com.elmetia.analytics.EventLogger;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.CoreConfig;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.tools.ImageLoader;
import com.elmetia.list.AvatarItem;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.GameInfo;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.StatusResult;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.ui.DialogHelper;
import com.elmetia.widget.HorizontalListView;
import com.elmetia.widget.TouchBlockListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observer;

public class UserProfilePage extends PaginatedPage implements Observer {
	/**
	 * Fixed at construction from the "is_myprofile" intent extra, false when the intent is null.
	 * It selects the layout and nav bar, where the model is read from, which observers are
	 * registered, and whether friend views exist.
	 */
	private boolean					isMyProfile;
	private HorizontalListView		gameListView;

	private UserModel				userModel;

	/**
	 * Static, so it is shared by every instance. The only write shown is clearing it when the own
	 * profile opens its friend list.
	 */
	public static boolean			shouldRefresh;

	private ImageView				avatarView;
	private TextView				nameView;
	private TextView				summaryView;
	private TextView				likeCountView;
	private TextView				topicCountView;
	private TextView				friendCountView;
	private View					topicEntry;
	private View					likeEntry;
	private TextView				friendActionButton;
	/**
	 * Last state given to applyFriendState or read from the friendship request; onClick uses it to
	 * choose add or delete.
	 */
	private int						friendState;

	private ImageView				genderIconView;
	private View					notePanel;
	private TextView				noteTextView;
	private TextView				headerTitleView;
	private TextView				headerSubtitleView;

	/**
	 * Expects extra to hold a UserModel under "model". That model is kept for other users'
	 * profiles; the own profile reads LoginManager instead. Observers are registered here, so
	 * notifications can arrive before the content view exists.
	 */
	public UserProfilePage(Context context, Intent params, HashMap<String, Object> extra) {
		super(context, params);
		userModel = (UserModel) extra.get("model");
		isMyProfile = params != null && params.getBooleanExtra("is_myprofile", false);
		KTNotificationCenter.addObserver(this, "elmetia.notification.account.loginstatuschanged");
		// The own profile also listens for message badge, nickname, gender and avatar changes, and
		// for deleted topics when the community feature is on. Other profiles only log a view
		// event.
		if (isMyProfile) {
			// The bind listeners are registered only while no email or phone is bound yet.
			if (TextUtils.isEmpty(getUserModel().email)) {
				KTNotificationCenter.addObserver(this, "elmetia.notification.account.email.bind");
			}

			if (TextUtils.isEmpty(getUserModel().phoneNumber)) {
				KTNotificationCenter.addObserver(this, "elmetia.notification.account.phone.bind");
			}
			KTNotificationCenter.addObserver(this, "com.elmetia.newmsgstatus.changed");
			KTNotificationCenter.addObserver(this, "com.elmetia.notification.account.nickname.changed");
			KTNotificationCenter.addObserver(this, "com.elmetia.notification.account.gender.changed");
			KTNotificationCenter.addObserver(this, "elmetia.notification.account.useravatarchanged");
			if (CoreConfig.communityEnabled) {
				KTNotificationCenter.addObserver(this, "elmetia.notification.community.deletedtopic");
			}
		} else {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("from", "others");
			EventLogger.logEvent(getContext(), "elmetia_community_view_userprofile", paramsMap);
		}
	}

	@Override
	protected void onContentCreated(Context context, View contentView) {
		super.onContentCreated(context, contentView);
		// The loading indicator shown here is hidden in the loadUserProfile callback, which
		// refreshViews starts through updateHeaderTexts.
		if (contentView != null) {
			showLoading();
			refreshViews();
		}
	}

	@Override
	protected int getLayoutId() {
		return isMyProfile ? LayoutRes.myProfile : LayoutRes.userProfile;
	}

	@Override
	protected View createView(final Context context) {
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		if (isMyProfile) {
			options.iconRes = DrawableRes.settingsButton;
			options.clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					EventLogger.logEvent(getContext(), "elmetia_community_profile_click_setting", null);
					SettingsPage page = new SettingsPage(context, null);
					pushPage(context, page);
				}
			};

			UserModel userModel = LoginManager.getCurrentUser();
			if (TextUtils.isEmpty(userModel.email) && TextUtils.isEmpty(userModel.phoneNumber)) {
				options.subtitle = context.getString(StringRes.bindAccountHint);
			} else {
				options.text = context.getString(StringRes.profileMe);
			}
		} else {
			options.showBack = true;
			options.text = context.getString(StringRes.profileTitle);
		}

		return PageViewFactory.createNavBar(getContext(), this, options);
	}

	/**
	 * Needs bindViews to have run, since it writes to the bound views. Both branches fill the
	 * games summary by passing the "me" or "other" string to the same format, then start the
	 * profile request with isUpdate false, so the game list follows.
	 */
	private void updateHeaderTexts() {
		Activity act = (Activity) getContext();
		if (isMyProfile) {
			if (CoreConfig.communityEnabled) {
				likeEntry.setVisibility(View.VISIBLE);
				headerTitleView.setText(act.getString(StringRes.myTopics));
				headerSubtitleView.setText(act.getString(StringRes.myLikes));
			}
			String gamesFormat = act.getString(StringRes.gamesFormat);
			summaryView.setText(String.format(gamesFormat, act.getString(StringRes.profileMe)));
			loadUserProfile(false);
		} else {
			if (CoreConfig.communityEnabled) {
				likeEntry.setVisibility(View.VISIBLE);
				headerTitleView.setText(act.getString(StringRes.userTopics));
				headerSubtitleView.setText(act.getString(StringRes.userLikes));
			}
			String gamesFormat = act.getString(StringRes.gamesFormat);
			summaryView.setText(String.format(gamesFormat, act.getString(StringRes.profileOther)));
			loadUserProfile(false);
		}

		// Gender 1 shows the male icon and 2 the female icon. Any other value leaves the icon's
		// background as it was.
		if (getUserModel().gender == 1) {
			genderIconView.setBackgroundResource(DrawableRes.genderMale);
		} else if (getUserModel().gender == 2) {
			genderIconView.setBackgroundResource(DrawableRes.genderFemale);
		}
	}

	/**
	 * Order matters: views must be looked up before the header writes to them and before badges
	 * are set.
	 */
	private void refreshViews() {
		bindViews();
		updateHeaderTexts();
		refreshMessageBadges();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Looks up views afresh from the current content view. Friend views are bound only for other
	 * users' profiles with friends enabled, and community views only with community enabled.
	 * Otherwise those fields stay null, and every later use is guarded by the same flags.
	 */
	private void bindViews() {
		View contentView = getContentView();

		avatarView = (ImageView) contentView.findViewById(IdRes.profileAvatar);
		nameView = (TextView) contentView.findViewById(IdRes.profileNickname);
		if (!isMyProfile) {
			if (CoreConfig.friendsEnabled) {
				friendCountView = (TextView) contentView.findViewById(IdRes.profileFriendCount);
				friendActionButton = (TextView) contentView.findViewById(IdRes.profileFriendAction);
			} else {
				contentView.findViewById(IdRes.profileFriendAction).setVisibility(View.GONE);
			}
		}
		if (CoreConfig.communityEnabled) {
			topicEntry = contentView.findViewById(IdRes.profileTopicEntry);
			likeEntry = contentView.findViewById(IdRes.profileLikeEntry);
			topicCountView = (TextView) contentView.findViewById(IdRes.profileTopicCount);
			likeCountView = (TextView) contentView.findViewById(IdRes.profileLikeCount);
			headerTitleView = (TextView) contentView.findViewById(IdRes.profileTopicTitle);
			headerSubtitleView = (TextView) contentView.findViewById(IdRes.profileLikeTitle);

			topicEntry.setOnTouchListener(new TouchBlockListener());
			likeEntry.setOnTouchListener(new TouchBlockListener());
		} else {
			contentView.findViewById(IdRes.profileTopicEntry).setVisibility(View.GONE);
			contentView.findViewById(IdRes.profileLikeEntry).setVisibility(View.GONE);
		}
		gameListView = (HorizontalListView) contentView.findViewById(IdRes.profileGameList);
		summaryView = (TextView) contentView.findViewById(IdRes.profileGameSummary);
		genderIconView = (ImageView) contentView.findViewById(IdRes.profileGenderIcon);
		notePanel = contentView.findViewById(IdRes.profileNotePanel);
		noteTextView = (TextView) contentView.findViewById(IdRes.profileNoteText);
	}

	/**
	 * Writes counts as "(n)", so a topic count of 5 shows "(5)". For other users' profiles the
	 * friend state is set without a request when logged out (0, add) or when the profile is the
	 * current user's (3, hidden). Otherwise it is fetched.
	 */
	private void refreshUserInfo(boolean isUpdate) {
		loadAvatar();
		nameView.setText(getUserModel().nickname);
		if (CoreConfig.communityEnabled) {
			int count = getUserModel().topicFollowCount;
			topicCountView.setText("(" + count + ")");
			likeCountView.setText("(" + getUserModel().beLikedCount + ")");
		}

		if (CoreConfig.friendsEnabled && isMyProfile == false) {
			friendCountView.setText("(" + getUserModel().friendCount + ")");
		}

		if (CoreConfig.friendsEnabled && isMyProfile == false) {
			if (LoginManager.isLoggedIn() == false) {
				applyFriendState(0);
			} else if (getUserModel().isCurrentUser()) {
				applyFriendState(3);
			} else {
				loadFriendState();
			}
		}
		if (isUpdate == false) {
			loadData();
		}
	}

	private void loadFriendState() {
		// Sends both the current user's id and the viewed user's id. Requires a logged-in user,
		// which the callers check first.
		int tag = FriendApi.showFriendship(LoginManager.getCurrentUser().userId, getUserModel().userId,
				new KTNetRequestListener() {

					@Override
					public void onNetRequestComplete(KTNetRequest req, boolean isOk, Object resultObj, Object exception) {
						if (isOk == false) {
							PageUtils.showError(exception);
							return;
						}
						StatusResult result = (StatusResult) resultObj;
						if (result != null) {
							// Status 1 also reveals the friends entry. Any other status hides it,
							// so a user's friend list opens only for friends.
							friendState = result.status;
							getContentView().findViewById(IdRes.profileFriendsEntry).setVisibility(
									friendState == 1 ? View.VISIBLE : View.GONE);
							applyFriendState(friendState);
						} else {
							PageUtils.showError(exception);
						}
					}
				});
		// Registers the request tag with the page's request tracking, as every request here does.
		trackRequest(tag);
	}

	// 0: can add, 1: already friends (can delete), 2: invitation sent, anything else hides the button
	private void applyFriendState(int state) {
		// Does nothing when friends are disabled, because friendActionButton is never bound then.
		// The button is made visible first, and only state 3 or an unknown value hides it again.
		if (CoreConfig.friendsEnabled) {
			friendState = state;
			friendActionButton.setVisibility(View.VISIBLE);
			switch (this.friendState) {
				case 0:
					this.friendActionButton.setBackgroundResource(DrawableRes.addFriendButtonBg);
					this.friendActionButton.setText(StringRes.addFriend);
					break;
				case 1:
					this.friendActionButton.setBackgroundResource(DrawableRes.friendButtonBg);
					this.friendActionButton.setText(StringRes.deleteFriend);
					this.friendActionButton.setOnTouchListener(new TouchBlockListener());
					break;
				case 2:
					this.friendActionButton.setBackgroundResource(DrawableRes.invitationSentButtonBg);
					this.friendActionButton.setText(StringRes.invitationSent);
					break;
				case 3:
				default:
					this.friendActionButton.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Every entry in games must be a GameInfo, because each one is cast and wrapped in an
	 * AvatarItem. A null list gives zero items. The first page creates and sets a new adapter.
	 * Later pages reuse the view's existing adapter and replace its items.
	 */
	private void showGames(ArrayList<JsonModel> games, int curPage) {
		Activity act = (Activity) getContext();
		ArrayList<BaseCell> items = new ArrayList<BaseCell>();
		gameListView = (HorizontalListView) getContentView().findViewById(IdRes.profileGameList);
		items.clear();

		int len = games == null ? 0 : games.size();
		AvatarItem item;
		GameInfo game = null;
		for (int i = 0; i < len; i++) {
			game = (GameInfo) games.get(i);
			item = new AvatarItem(game);
			items.add(item);
		}

		if (!isFirstPage(curPage)) {
			GameListAdapter adapter = GameListAdapter.from(gameListView);
			adapter.clear();
			adapter.setItems(items);
		} else {
			GameListAdapter adapter = new GameListAdapter(act, gameListView, items);
			gameListView.setAdapter(adapter);
		}
		bindGameItemClick();
	}

	private AdapterView.OnItemClickListener	gameItemClickListener;

	/**
	 * The listener is created and attached once. Later calls from showGames find it non-null and
	 * skip, until release clears it.
	 */
	private void bindGameItemClick() {
		if (gameItemClickListener == null) {
			gameItemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Reads the item from whatever adapter the list holds when it is clicked, so
					// it follows replaced pages. Clicks on games without a download URL are
					// ignored.
					AvatarItem item = (AvatarItem) GameListAdapter.from(gameListView).getItem(position);
					if (item != null) {
						GameInfo game = (GameInfo) item.getModel();

						if (game != null) {
							String url = game.getDownloadUrl();
							if (url != null) {
								HashMap<String, String> paramsMap = new HashMap<String, String>();
								if (isMyProfile) {
									paramsMap.put("from", "self");
								} else {
									paramsMap.put("from", "others");
								}

								EventLogger.logEvent(AppContext.getInstance(), "elmetia_cross_promotion_profile",
										paramsMap);
								ToastUtil.openUrl(url);
							}
						}
					}
				}
			};
			gameListView.setOnItemClickListener(gameItemClickListener);
		}
	}

	@Override
	protected void loadData() {
		// The page number is captured when the request starts and passed to showGames, so the
		// reply is placed by the page that asked for it.
		final int curPage = getCurrentPage();
		int tag = FriendApi.listUserGames(getUserModel().userId, new KTNetRequestListener() {

			@Override
			public void onNetRequestComplete(KTNetRequest req, boolean isOk, Object resultObj, Object exception) {
				// A failed request is dropped without an error message, unlike a request that
				// succeeds with a null Paginator.
				if (isReleased() || isOk == false) {
					return;
				}
				Paginator pagination = (Paginator) resultObj;
				if (pagination != null) {
					ArrayList<JsonModel> games = pagination.getItems();
					showGames(games, curPage);
				} else {
					PageUtils.showError(exception);
				}
			}
		});
		trackRequest(tag);
	}

	protected void loadUserProfile(final boolean isUpdate) {
		// With no model, no request is sent, and the loading shown by onContentCreated is not
		// hidden here.
		if (getUserModel() != null) {
			int tag = AccountApi.getProfile(getUserModel().userId, new KTNetRequestListener() {

				@Override
				public void onNetRequestComplete(KTNetRequest req, boolean isOk, Object resultObj, Object exception) {
					if (isReleased()) {
						return;
					}
					hideLoading();
					if (isOk) {
						UserModel user = (UserModel) resultObj;
						if (user != null) {
							// The profile response does not carry the token, so it is copied from
							// the model in use before replacing it. On the own profile
							// getUserModel() reads LoginManager, not this field, so
							// saveUserInfo below gives the current user the profile and saves it.
							user.userToken = getUserModel().userToken;
							userModel = user;
							if (isMyProfile) {
								LoginManager.saveUserInfo(getContext(), user);
							}
							// isUpdate false also triggers loadData, so the game list is fetched
							// only after the profile arrives. Passing true refreshes the header
							// fields without reloading games.
							refreshUserInfo(isUpdate);
							refreshGenderBg();

							// The note panel is only ever made visible, and only on the own
							// profile with a non-empty username. Nothing shown hides it again.
							if (isMyProfile && !TextUtils.isEmpty(getUserModel().username)) {
								notePanel.setVisibility(View.VISIBLE);
								noteTextView.setText(getUserModel().username);
							}
						}
					} else {
						PageUtils.showError(exception);
					}

				}
			});
			trackRequest(tag);
		}
	}

	@Override
	protected boolean canLoadMore() {
		return false;
	}

	@Override
	protected boolean isAllDataLoaded() {
		return false;
	}

	@Override
	public void release(Context context) {
		// Views and the model are dropped so late callbacks must check isDetached. notePanel,
		// noteTextView, genderIconView and friendActionButton are kept.
		gameListView = null;
		userModel = null;
		avatarView = null;
		nameView = null;
		summaryView = null;
		likeCountView = null;
		friendCountView = null;
		topicCountView = null;
		topicEntry = null;
		likeEntry = null;
		headerTitleView = null;
		headerSubtitleView = null;

		gameItemClickListener = null;
		super.release(context);
	}

	@Override
	public int[] getClickableIds() {
		return new int[] { IdRes.profileTopicEntry, IdRes.profileFriendsEntry, IdRes.profileLikeEntry,
				IdRes.profileFriendAction };
	}

	/**
	 * Gated by PageUtils.checkLogin. On success it posts the invitation-sent notification carrying
	 * the viewed user's model, then moves the button to state 2.
	 */
	private void addFriend() {
		EventLogger.logEvent(getContext(), "elmetia_community_profile_click_add_friend", null);
		if (PageUtils.checkLogin(this)) {
			showLoading();
			int tag = FriendApi.addFriend(getUserModel().userId, new KTNetRequestListener() {

				@Override
				public void onNetRequestComplete(KTNetRequest req, boolean isOk, Object resultObj, Object exception) {
					hideLoading();
					if (isOk) {
						KTNotification notification = new KTNotification(
								"com.elmetia.notification.friend.invitation.sent");
						notification.data = getUserModel();
						KTNotificationCenter.postNotification(notification);
						applyFriendState(2);
						ToastUtil.show(StringRes.invitationSentToast);
					} else {
						PageUtils.showError(exception);
					}
				}
			});
			trackRequest(tag);
		}
	}

	/**
	 * A second login check runs inside the dialog's confirm handler, because login can change
	 * while the dialog is open. Success returns the button to state 0 and posts the friend delete
	 * notification.
	 */
	private void confirmDeleteFriend() {
		if (CoreConfig.friendsEnabled) {
			Activity act = (Activity) getContext();
			// The nickname is the format argument of the confirm text.
			String message = String.format(act.getString(StringRes.deleteFriendConfirm), getUserModel().nickname);
			DialogHelper.showMessageDialog(act, message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (PageUtils.checkLogin(UserProfilePage.this)) {
						showLoading();
						int tag = FriendApi.removeFriend(getUserModel().userId, new KTNetRequestListener() {

							@Override
							public void onNetRequestComplete(KTNetRequest req, boolean isOk, Object resultObj,
									Object exception) {
								hideLoading();
								if (isOk) {
									applyFriendState(0);
									ToastUtil.show(StringRes.friendDeletedToast);
									KTNotificationCenter.postNotification("com.elmetia.notification.friend.delete");
								} else {
									PageUtils.showError(exception);
								}
							}
						});
						trackRequest(tag);
					}
				}
			}, true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.profileTopicEntry) {
			String eventID = "elmetia_community_profile_click_topic";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("from", isMyProfile ? "myself" : "others");
			EventLogger.logEvent(getContext(), eventID, paramsMap);
			Intent intent = new Intent();
			intent.putExtra("is_myprofile", isMyProfile);
			HashMap<String, Object> extra = new HashMap<String, Object>();
			extra.put("model", getUserModel());
			// Passed to UserTopicsPage. When called, it re-runs onContentCreated, which re-binds
			// views and fetches the profile and games again.
			ActionCallback callback = new ActionCallback() {

				@Override
				public void call() {
					onContentCreated(AppContext.getInstance(), getContentView());
				}
			};
			extra.put("callback", callback);

			UserTopicsPage page = new UserTopicsPage(AppContext.getInstance(), intent, extra);
			pushPage(AppContext.getInstance(), page);
		} else if (id == IdRes.profileFriendsEntry) {
			Intent intent = new Intent();
			intent.putExtra("is_myprofile", isMyProfile);
			HashMap<String, Object> extra = new HashMap<String, Object>();
			extra.put("model", getUserModel());
			ProfileListPage page = new ProfileListPage(AppContext.getInstance(), intent, extra);
			pushPage(AppContext.getInstance(), page);
			if (isMyProfile)
				UserProfilePage.shouldRefresh = false;
		} else if (id == IdRes.profileLikeEntry) {
			String eventID = "elmetia_community_profile_click_like";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("from", isMyProfile ? "myself" : "others");
			EventLogger.logEvent(getContext(), eventID, paramsMap);
			Intent intent = new Intent();
			HashMap<String, Object> extra = new HashMap<String, Object>();
			intent.putExtra("is_myprofile", isMyProfile);
			extra.put("model", getUserModel());
			LikeListPage page = new LikeListPage(AppContext.getInstance(), intent, extra);
			pushPage(AppContext.getInstance(), page);
		} else if (id == IdRes.profileFriendAction) {
			// State 2, invitation sent, has no action. State 3 hides the button, so it is never
			// clicked.
			if (friendState == 0) {
				addFriend();
			} else if (friendState == 1) {
				confirmDeleteFriend();
			} else if (friendState == 2) {

			}
		}
	}

	@Override
	protected Hashtable<String, Object> getAnalyticsParams() {
		Hashtable<String, Object> params;
		if (CoreConfig.analyticsEnabled && isMyProfile && BaseInfo.isModuleEnabled(3)) {
			params = new Hashtable<String, Object>();
			params.put("analytics", "profile");
		} else {
			params = null;
		}
		return params;
	}

	/**
	 * Same gender mapping as updateHeaderTexts, with a null check so it is harmless if called
	 * before bindViews.
	 */
	private void refreshGenderBg() {
		if (genderIconView != null) {
			if (getUserModel().gender == 1) {
				genderIconView.setBackgroundResource(DrawableRes.genderMale);
			} else if (getUserModel().gender == 2) {
				genderIconView.setBackgroundResource(DrawableRes.genderFemale);
			}
		}
	}

	/**
	 * The own profile always reads the live logged-in user, so updates saved through LoginManager
	 * show without touching the userModel field. Other profiles read the field, which is null
	 * after release.
	 */
	private UserModel getUserModel() {
		return isMyProfile ? LoginManager.getCurrentUser() : userModel;
	}

	/**
	 * The own profile shows the bitmap the current user already holds. Other users' avatars are
	 * loaded at a 120 by 120 size, and the result is applied only if the page is still alive.
	 * Tapping the avatar previews the URL read at tap time. An empty URL shows the default avatar
	 * and clears the tap listener.
	 */
	private void loadAvatar() {
		if (TextUtils.isEmpty(getUserModel().headUrl) == false) {
			avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PageUtils.showImagePreview(null, null, getUserModel().headUrl);
				}
			});
			if (isMyProfile) {
				UserModel user = LoginManager.getCurrentUser();
				avatarView.setImageBitmap(user.getAvatar());
			} else {
				ImageLoader.getInstance().loadBitmap(ImageLoader.getResizedUrl(getUserModel().headUrl, 120, 120),
						new BitmapLoadListener() {

							@Override
							public void onLoadStart() {
							}

							@Override
							public void onLoadComplete(Bitmap bitmap) {
								if (bitmap != null && isReleased() == false) {
									avatarView.setImageBitmap(bitmap);
								}
							}
						});
			}
		} else {
			avatarView.setImageResource(DrawableRes.defaultAvatar);
			avatarView.setOnClickListener(null);// null the listener
		}
	}

	@Override
	public void onNotification(com.lanvotec.notification.Notification notification) {
		super.onNotification(notification);
		// The own profile defers login changes to its handler (MSG_IS_LOGGED_IN). Other profiles
		// recompute the friend state by the same rules as refreshUserInfo.
		if ("elmetia.notification.account.loginstatuschanged".equals(notification.name)) {
			if (isMyProfile) {
				getHandler().sendEmptyMessage(MSG_IS_LOGGED_IN);
			} else {
				if (LoginManager.isLoggedIn()) {
					if (userModel.isCurrentUser()) {
						applyFriendState(3);
					} else {
						loadFriendState();
					}
				} else {
					applyFriendState(0);
				}
			}
		} else if ("elmetia.notification.account.email.bind".equals(notification.name)
				|| "elmetia.notification.account.phone.bind".equals(notification.name)) {
			// Passes true so only header fields and friend state refresh, without fetching the
			// game list again.
			refreshUserInfo(true);
		} else if (notification.matches("com.elmetia.newmsgstatus.changed")) {
			refreshMessageBadges();
		} else if (notification.matches("com.elmetia.notification.account.nickname.changed")) {
			if (isMyProfile) {
				nameView.setText(LoginManager.getCurrentUser().nickname);
			}
		} else if (notification.matches("com.elmetia.notification.account.gender.changed")) {
			if (isMyProfile) {
				refreshGenderBg();
			}
		} else if (notification.matches("elmetia.notification.account.useravatarchanged")) {
			if (isMyProfile) {
				loadAvatar();
			}
		} else if (notification.matches("elmetia.notification.community.deletedtopic")) {
			// Reloads the profile with isUpdate false, so counts and the game list are both
			// fetched again.
			loadUserProfile(false);
		}
	}

	/**
	 * Only applies to the own profile with community enabled. Each badge is shown when NewMsgTags
	 * reports new items for its flag value, 8 for topics and 16 for likes.
	 */
	private void refreshMessageBadges() {
		if (isMyProfile && CoreConfig.communityEnabled) {
			if (topicEntry != null) {
				topicEntry.findViewById(IdRes.topicNewBadge).setVisibility(
						NewMsgTags.hasNew(8) ? View.VISIBLE : View.GONE);
			}

			if (likeEntry != null) {
				likeEntry.findViewById(IdRes.likeNewBadge).setVisibility(
						NewMsgTags.hasNew(16) ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * The only message this page handles itself; all others pass straight to the superclass.
	 */
	private static final int	MSG_IS_LOGGED_IN	= 1;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_IS_LOGGED_IN:
				if (isMyProfile) {
					if (LoginManager.isLoggedIn()) {
						// Builds the nav bar again for the logged-in user; the View it returns is
						// not stored or attached here.
						createView(AppContext.getInstance());
					} else {
						// Logging out hides both new-message badges. The lookups are null-checked
						// in case the layout lacks them.
						if (topicEntry != null) {
							if (topicEntry.findViewById(IdRes.topicNewBadge) != null) {
								topicEntry.findViewById(IdRes.topicNewBadge).setVisibility(View.GONE);
							}
						}

						if (likeEntry != null) {
							if (likeEntry.findViewById(IdRes.likeNewBadge) != null) {
								likeEntry.findViewById(IdRes.likeNewBadge).setVisibility(View.GONE);
							}
						}
					}
					// Runs in both branches, re-binding views and fetching the profile again for
					// the current login state.
					onContentCreated(AppContext.getInstance(), getContentView());
				}
				break;
		}
		return super.handleMessage(msg);
	}
}
