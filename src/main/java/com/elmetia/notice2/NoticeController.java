/*
 * Builds the page that shows one notice message inside the notice dialog: it fills the title, text
 * and picture from a Message2, then sets up the single action button according to the message type
 * ("notification", "reward" or "deeplink"). Every type except a notification with no download URL
 * also pages through the players endpoint to collect distinct avatars, which are drawn in a
 * horizontal strip. The button handlers report, claim or open the message through RequestApi,
 * record it, and hand control back to NoticeManager through OnNoticeCloseListener. The page also
 * observes the user-token-expired notification and restarts login, and the login listener submits
 * a reward claim once login succeeds.
 */
package com.elmetia.notice2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.SysUtils;
import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.MessageStore;
import com.elmetia.core.api.RequestApi;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.tools.ImageLoader;
import com.elmetia.list.AvatarStripCell;
import com.elmetia.login.LoginManager;
import com.elmetia.model.BaseInfo;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.MessageLink;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserAuthorizedGames;
import com.elmetia.model.UserModel;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTUser;
import com.elmetia.page.BasePage;
import com.elmetia.record.NoticeRecorder;
import com.elmetia.response.model.GameRewardsPagination;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.tools.Tools;
import com.elmetia.widget.HorizontalListView;
import com.elmetia.widget.TouchBlockListener;

import java.util.ArrayList;
import java.util.Observable;

public class NoticeController extends BasePage {

	/**
	 * Message shown on this page; its title, content, type, icon, URLs, status and button title
	 * drive the whole layout.
	 */
	private Message2 notice;

	/**
	 * Lets NoticeManager react when the page finishes; showDialog copies isShowing into
	 * NoticeManager.loginPending, and every call in this class passes false.
	 */
	public interface OnNoticeCloseListener {
		void onClose(boolean isShowing, Message2 model);
	}

	private OnNoticeCloseListener closeListener;
	private NoticeSettings settings;

	/**
	 * Distinct players gathered across successive loadPlayers pages; nothing in this class clears
	 * it.
	 */
	private ArrayList<UserAuthorizedGames> playerModels = new ArrayList<UserAuthorizedGames>();
	/**
	 * Upper limit on avatars in the strip; the constructor sets it to 8 in landscape and 6 in
	 * portrait, and any other orientation keeps 8.
	 */
	private int maxPlayers = 8;
	/**
	 * Counts loadPlayers calls; paging stops after maxRequests calls even if fewer than maxPlayers
	 * avatars were found.
	 */
	private int requestCount = 0;
	private int maxRequests = 3;

	public NoticeController(Context context, Message2 gameInform, NoticeSettings settings, OnNoticeCloseListener onNoticeIsCloseListener) {
		super(context, null);
		// Registers this page for token expiry so update() can start a new login.
		NotificationCenter.addObserver(this, "com.elmetia.notification.usertoken.expired");
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			maxPlayers = 8;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			maxPlayers = 6;
		}
		this.notice = gameInform;
		this.settings = settings;
		this.closeListener = onNoticeIsCloseListener;
	}

	@Override
	protected View createView(Context context) {
		NewMsgTags.setNew(32, false);
		return super.createView(context);
	}

	/**
	 * Listener used by both login paths; it always sets NoticeManager.loginPending to true, which
	 * makes showNotice return early until something clears it. On success it claims the reward
	 * only for "reward" messages; on failure it posts the login-result notification.
	 */
	private KTAccountManager.KTLoginListener createLoginListener() {
		return new KTAccountManager.KTLoginListener() {
			@Override
			public void onLoginResult(boolean isSuccess, KTUser user, KTError error) {
				NoticeManager.loginPending = true;
				if (isSuccess) {
					Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(StringRes.login_success), Toast.LENGTH_SHORT).show();
					if (notice.type.equals("reward")) {
						submitNotice(notice);
					}
				} else {
					Toast.makeText(AppContext.getContext(), AppContext.getContext().getResources().getString(StringRes.loginFailed), Toast.LENGTH_SHORT).show();
					NotificationCenter.postNotification(new Notification("elmetia.notification.login.sns.result"));
				}
			}
		};
	}

	@Override
	protected void onContentCreated(final Context context, View contentView) {
		super.onContentCreated(context, contentView);
		final ImageView mPicture = (ImageView) contentView.findViewById(IdRes.noticePicture);
		final TextView titleView = (TextView) contentView.findViewById(IdRes.noticeTitle);
		titleView.setText(notice.title);
		final TextView contentText = (TextView) contentView.findViewById(IdRes.noticeContent);
		contentText.setText(notice.content);

		final TextView mButton = (TextView) contentView.findViewById(IdRes.noticeButton);
		final LinearLayout mBottomLayout = (LinearLayout) contentView.findViewById(IdRes.noticeBottomLayout);
		final TextView mBottomtitle = (TextView) contentView.findViewById(IdRes.noticeBottomTitle);
		final HorizontalListView playerGallery = (HorizontalListView) contentView.findViewById(IdRes.noticePlayerGallery);
		final RelativeLayout mSubmitLayout = (RelativeLayout) contentView.findViewById(IdRes.noticeSubmitLayout);
		final RelativeLayout mSubmitOkLayout = (RelativeLayout) contentView.findViewById(IdRes.noticeSubmitOkLayout);
		final RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(IdRes.noticeContentLayout);

		// On tablets the picture and content areas get tablet-specific widths and margins;
		// contentLayout is null-checked because findViewById returns null when the layout has no
		// such view.
		if (ToastUtil.isTablet(AppContext.getContext())) { // tablet
			Resources res = AppContext.getContext().getResources();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPicture.getLayoutParams();
			lp.width = res.getDimensionPixelSize(DimenRes.noticePictureWidthTablet);
			mPicture.setLayoutParams(lp);
			if (contentLayout != null) {
				LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				lp1.width = res.getDimensionPixelSize(DimenRes.noticeContentWidthTablet);
				lp1.setMargins(res.getDimensionPixelSize(DimenRes.noticeContentMarginLeftTablet), res.getDimensionPixelSize(DimenRes.noticeContentMarginTopTablet), 
						res.getDimensionPixelSize(DimenRes.noticeContentMarginRightTablet), 0);
				contentLayout.setLayoutParams(lp1);
			}
		}
		final String pic = notice.iconUrl;
		final String type = notice.type;
		final String download_url = notice.downloadUrl;
		mButton.setOnTouchListener(new TouchBlockListener());
		// Reports the notice once each time the content is built, before any button is pressed.
		reportNotice(notice);

		// The player strip and its title start visible; the notification branch without a download
		// URL, and renderPlayers when no players arrive, hide it later.
		mBottomtitle.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.VISIBLE);
		mBottomtitle.setText(AppContext.getContext().getResources().getString(StringRes.noticePlayersTitle));

		// The picture loads asynchronously; a null bitmap leaves the ImageView unchanged, and an
		// empty or null URL collapses the view.
		if (pic != null && !"".equals(pic)) {
			mPicture.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadBitmap(pic, new BitmapLoadListener() {
				@Override
				public void onLoadStart() { }

				@Override
				public void onLoadComplete(Bitmap bitmap) {
					if (bitmap != null) {
						mPicture.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			mPicture.setVisibility(View.GONE);
		}
		// The type picks the button behaviour; a type that matches none of the three branches
		// leaves the layout's own button text and no click handler.
		if (type.equals("notification")) {
			if (!TextUtils.isEmpty(download_url)) {
				loadPlayers(getContext(), playerGallery, pic, mBottomLayout);
				mButton.setText(AppContext.getContext().getResources().getString(StringRes.noticeDownload));
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// When the network is unavailable the click does nothing: no report, no
						// record and no close.
						if (SysUtils.isNetworkAvailable(AppContext.getContext())) {
							// The report result only matters on failure, when the server's
							// description is toasted and the code logged.
							RequestApi.report(notice.msgId, new KTNetRequestListener() {

								@Override
								public void onNetRequestComplete(KTNetRequest request,
										boolean success, Object successObj, Object failureObj) {
									if (!success) {
										KTError error = (KTError) failureObj;
										String des = error.description;
										int errorCode = error.code;
										ToastUtil.show(des);
										KTLog.e("KTNoticeController", "game/message/promotion failed, errorCode = " + errorCode);
									}
								}
							});

							// Order matters: the notice is recorded, NoticeManager.close() resets
							// the manager (restoring queueCount to 1), the URL is opened, and
							// onClose then removes the notice from the queue and, with
							// loginPending false and queueCount 1, shows the next queued notice if
							// there is one.
							NoticeRecorder.getInstance().record(notice);
							NoticeManager.close();

							ToastUtil.openUrl(download_url);

							closeListener.onClose(false, notice);
						}
					}
				});
			} else {
				// Without a download URL the notification is plain text with an OK button that
				// only closes.
				mButton.setText(AppContext.getContext().getResources().getString(StringRes.ok));
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						NoticeManager.close();
						closeListener.onClose(false, notice);
					}
				});
				// In landscape the strip keeps its space but is invisible; in portrait it keeps
				// its space only when a picture is shown and otherwise collapses.
				if (context.getResources().getConfiguration().orientation == 
							Configuration.ORIENTATION_LANDSCAPE) {
					mBottomLayout.setVisibility(View.INVISIBLE);
				} else if (context.getResources().getConfiguration().orientation == 
							Configuration.ORIENTATION_PORTRAIT) {
					if (pic != null && !"".equals(pic)) {
						mBottomLayout.setVisibility(View.INVISIBLE);
					} else {
						mBottomLayout.setVisibility(View.GONE); // 完全隐藏
					}
				}
				mBottomtitle.setVisibility(View.INVISIBLE);

			}
		} else if (type.equals("reward")) {
			loadPlayers(getContext(), playerGallery, pic, mBottomLayout);
			mButton.setText(AppContext.getContext().getResources().getString(StringRes.reward_claim));
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A logged-out user is sent to login first, and the login listener submits the
					// claim after success; a logged-in user submits immediately.
					if (!LoginManager.isLoggedIn()) {
						LoginManager.login(true, 0, createLoginListener());
					} else {
						submitNotice(notice);
					}
					// Runs right after either path, releasing the manager's loginPending flag for
					// this click.
					NoticeManager.loginPending = false;
				}
			});

			// Status "2" is what submitNotice writes after a successful claim, so a reopened
			// claimed reward shows the done layout instead of the claim button.
			if (notice.status.equals("2")) {
				mSubmitLayout.setVisibility(View.GONE);
				mSubmitOkLayout.setVisibility(View.VISIBLE);
			}
		} else if (type.equals("deeplink")) {
			loadPlayers(getContext(), playerGallery, pic, mBottomLayout);
			mButton.setText(AppContext.getContext().getResources().getString(StringRes.noticeOpen));
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Fetches the link for this message with the device id; on success the link
					// scheme is stored and PanelLauncher closed, and the dialog is closed whatever
					// the outcome.
					final String msgId = notice.msgId;
					String device = SysUtils.generateDeviceId(AppContext.getContext());
					int tag = RequestApi.fetchRewards(msgId, device, new KTNetRequestListener() {

						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							if (success) {
								MessageLink link = (MessageLink)successObj;
								MessageStore.getInstance().storeLink(link.linkScheme);
								PanelLauncher.close();
							} else {
								KTError error = (KTError) failureObj;
								String des = error.description;
								int errorCode = error.code;
								ToastUtil.show(des);
								KTLog.e("KTNoticeController", "getRewards failed, errorCode = " + errorCode);
							}
							// close dialog
							if (settings.dialog != null) {
								settings.dialog.close(AppContext.getContext());
							}
						}
					});
					// The request is only tracked here; the notice is recorded and onClose called
					// at once, without waiting for the response.
					trackRequest(tag);
					NoticeRecorder.getInstance().record(notice);
					closeListener.onClose(false, notice);
				}
			});
		}

		// A non-empty buttonTitle replaces the label chosen above and is cut to 10 characters,
		// e.g. a 12-character title keeps only its first 10.
		if(!TextUtils.isEmpty(notice.buttonTitle)){
			String btnName = notice.buttonTitle;
			if(btnName.length()>10){
				btnName = btnName.substring(0,10);
				mButton.setText(btnName);
			}else{
				mButton.setText(btnName);
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return LayoutRes.noticePage;
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returning null registers no clickable ids, which fits the empty onClick below.
	 */
	@Override
	public int[] getClickableIds() {
		return null;
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Each call counts one request, shows the loading indicator and issues one fetchPlayers
	 * request; the callback either calls loadPlayers again or renders the strip. If a request
	 * fails or returns no paginator, the loading indicator is hidden and nothing is rendered.
	 */
	protected void loadPlayers(final Context activity, final HorizontalListView playerGallery, final String pic, final LinearLayout mBottomLayout) {
		requestCount++;
		showLoading();

		int tag = RequestApi.fetchPlayers(20, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				hideLoading();
				if (success) {
					Paginator pagination = (Paginator) successObj;
					if (pagination != null) {
						ArrayList<JsonModel> models = pagination.getItems();
						// Items are taken only while the list is below maxPlayers; entries without
						// a head URL are skipped, and duplicates are detected by user id.
						for (int i = 0; i < models.size() && playerModels.size() < maxPlayers; i++) {
							UserAuthorizedGames mFriendModel = (UserAuthorizedGames)models.get(i);

							String mUserId = mFriendModel.getUserId();
							String mHeadUrl = mFriendModel.getHeadUrl();
							if (mHeadUrl != null && !mHeadUrl.equals("")) {
								if (playerModels.size() > 0) {
									// The inner scan breaks on a matching id and adds only when it
									// reaches the last entry without a match: with [A, B] and a
									// new C, j=1 adds C; with a new B, j=1 breaks. After an add
									// the loop reaches the new entry itself, matches its own id
									// and stops.
									for (int j = 0; j < playerModels.size(); j++) {
										UserAuthorizedGames mHaveFriendModel = playerModels.get(j);
										String mHaveUserId = mHaveFriendModel.getUserId();
										if (mUserId.equals(mHaveUserId)) {
											break;
										}
										if (j == (playerModels.size() - 1)) {
											playerModels.add(mFriendModel);
										}
									}
								} else {
									playerModels.add(mFriendModel);
								}
							}
						}
						// Example: in portrait (max 6) a first page that yields 5 distinct players
						// leaves requestCount at 1, below 3, so another page is fetched; after the
						// third request the strip renders with whatever was collected.
						if (playerModels.size() < maxPlayers && requestCount < maxRequests) {
							loadPlayers(activity, playerGallery, pic, mBottomLayout);
						} else {
							renderPlayers(playerModels, activity, playerGallery, pic, mBottomLayout);
						}
					}
				}
			}
		});
		trackRequest(tag);
	}

	/**
	 * Wraps each player in an AvatarStripCell and sizes the gallery to fit exactly: width =
	 * (len-1)*spacing + len*headSize + 30, so 6 heads of 40 px with 10 px spacing give 5*10 + 240
	 * + 30 = 320 px.
	 */
	private void renderPlayers(ArrayList<UserAuthorizedGames> models, Context activity, HorizontalListView playerGallery, String pic, LinearLayout mBottomLayout) {
		ArrayList<BaseCell> playerItemList = new ArrayList<BaseCell>();
		int len = (models == null) ? 0 : models.size();
		for (int i = 0; i < len; i++) {
			AvatarStripCell tempItem = new AvatarStripCell(models.get(i));
			playerItemList.add(tempItem);
		}
		if (len > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerGallery.getLayoutParams();
			int spacing = activity.getResources().getDimensionPixelSize(DimenRes.playerHeadSpacing);
			int headSize = activity.getResources().getDimensionPixelSize(DimenRes.playerHeadSize);
			params.width = (len-1)*spacing + len*headSize + 30;
			params.setMargins(15, 0, 0, 0);
			playerGallery.setLayoutParams(params);
		} else {
			// With no players the strip is hidden; the orientation is read through AppContext cast
			// to Activity, so that context must be an Activity here.
			if (((Activity)AppContext.getContext()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (pic != null && !"".equals(pic)) {
					mBottomLayout.setVisibility(View.INVISIBLE);
				} else {
					mBottomLayout.setVisibility(View.GONE);
				}
			} else {
				mBottomLayout.setVisibility(View.GONE); // 完全隐藏
			}
		}
		// The adapter is set even when the list is empty, so the gallery always gets one.
		GameListAdapter mPlayerAdapter = new GameListAdapter(activity, playerGallery, playerItemList);
		playerGallery.setAdapter(mPlayerAdapter);
		playerGallery.setSelection(0);
		mPlayerAdapter.notifyDataSetChanged();
		mPlayerAdapter.onScrollIdle();
	}

	/**
	 * 领取礼物
	 */
	private void submitNotice(final Message2 inform) {
		String deviceId = SysUtils.generateDeviceId(AppContext.getContext());
		String gameId = BaseInfo.gameId + "";
		String rewardId = inform.msgId;
		String userToken = null;
		UserModel cur = LoginManager.getCurrentUser();
		if (cur != null) {
			userToken = cur.userToken;
		}
		// Shows loading until the claim request returns; only the message id is passed to the
		// request.
		showLoading();
		RequestApi.submit(rewardId, new KTNetRequestListener() {

			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				hideLoading();
				if (success) {
					// Removing and re-adding moves the message to the end of the queue carrying
					// status "2", which the status check in onContentCreated turns into the
					// claimed layout.
					MessageStore.queue.remove(inform);
					inform.status = "2";
					MessageStore.queue.add(inform);

					// The views are looked up again because this callback runs after
					// onContentCreated, whose locals are not visible here.
					RelativeLayout mSubmitLayout = (RelativeLayout) getContentView().findViewById(IdRes.noticeSubmitLayout);
					RelativeLayout mSubmitOkLayout = (RelativeLayout) getContentView().findViewById(IdRes.noticeSubmitOkLayout);

					mSubmitLayout.setVisibility(View.GONE);
					mSubmitOkLayout.setVisibility(View.VISIBLE);
					GameRewardsPagination d = (GameRewardsPagination) successObj;
				} else {
					KTError error = (KTError) failureObj;
					String des = error.description;
					int errorCode = error.code;
					ToastUtil.show(des);
					KTLog.e("KTNoticeController", "getRewards failed, errorCode = " + errorCode);
				}
				// Posted after both success and failure, the same notification the login listener
				// posts when login fails.
				NotificationCenter.postNotification(new Notification("elmetia.notification.login.sns.result"));
			}
		});
	}

	private void reportNotice(Message2 gameInform) {
		// A message with an empty id is not reported; otherwise the report is sent with no
		// listener, so its result is ignored, and only its tag is tracked.
		if(!gameInform.msgId.equals("")){
			int tag = RequestApi.report(gameInform.msgId, null);
			trackRequest(tag);
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		if (data != null && data instanceof Notification) {
			Notification nc = (Notification) data;
			String name = nc.name;
			// On token expiry the user is told and a new login starts with the same listener used
			// by the claim button.
			if ("com.elmetia.notification.usertoken.expired".equals(name)) {
				ToastUtil.show(StringRes.userTokenExpired);
				LoginManager.login(true, 0, createLoginListener());
			}
		}
	}
}
