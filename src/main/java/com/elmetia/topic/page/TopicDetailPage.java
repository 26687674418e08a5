/*
 * Shows one topic with its replies as a paged list: the topic header from TopicHeaderView sits as
 * a list header, followed by PostItem cells built from Reply models and fetched 10 per page by
 * loadData. Cells and the header report user actions through onAction with an int code, which
 * dispatches to report, delete, like, profile and image-preview handlers. Each network action
 * shows loading, calls TopicApi and hides loading in its listener. Adding a reply subscribes to
 * the createdreply notification and then pushes ReplyPostPage with the same Topic object, so a
 * successful post triggers a reload through onNotification. Deleting a reply lowers the count and
 * may run the caller's callback.
 */
package com.elmetia.topic.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.util.KTLog;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.SnsRegion;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.PostItem;
import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Reply;
import com.elmetia.model.Topic;
import com.elmetia.model.Paginator;
import com.elmetia.open.KTError;
import com.lanvotec.plugin.sns.resources.ResourceIds.DimenRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.DrawableRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.share.ShareOptions;
import com.elmetia.tools.Tools;
import com.elmetia.tools.ToastUtil;
import com.elmetia.topic.api.TopicApi;
import com.elmetia.ui.DialogHelper;
import com.elmetia.ui.TopicHeaderView;
import com.elmetia.widget.PullRefreshView;
import com.elmetia.widget.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicDetailPage extends PaginatedPage implements ActionListener {
	/**
	 * Read from the "from_topic_list" intent extra; onReplyDeleted uses it to decide when the
	 * callback runs.
	 */
	private boolean fromTopicList = false;
	private Topic topic;
	/**
	 * Header presenter; refreshed in onResume so changes made on pushed pages show when this page
	 * returns.
	 */
	private TopicHeaderView listPresenter;

	/**
	 * Optional caller callback from "callback"; null is allowed and checked before each call.
	 */
	private ActionCallback callback;

	public TopicDetailPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
		super(context, intent, paramObjects);
		topic = (Topic) paramObjects.get("model");
        // A null intent counts as false.
        fromTopicList = intent != null && intent.getBooleanExtra("from_topic_list", false);

		callback = (ActionCallback) paramObjects.get("callback");
	}

	@Override
    protected void onContentCreated(Context context, View view) {
        super.onContentCreated(context, view);

        ListView lv = (ListView) view.findViewById(IdRes.replyListView);

        View lockFlag = view.findViewById(IdRes.topicLockedFlag);
        View btnAdd = view.findViewById(IdRes.addReplyButton);
        // For a locked topic the add button is hidden and its listener removed, and the locked
        // flag is shown instead.
        if (!topic.locked) {
            //not locked
            btnAdd.setVisibility(View.VISIBLE);
            lockFlag.setVisibility(View.GONE);
        } else {
            //locked
            btnAdd.setOnClickListener(null);
            btnAdd.setVisibility(View.GONE);
            lockFlag.setVisibility(View.VISIBLE);
        }

		// setupList installs header, footer and adapter before pagination is bound and the first
		// load runs; older Android ListView versions reject a header added after setAdapter.
		setupList(view);
        bindPagination(lv);
        refresh();
	}

	@Override
    protected int getLayoutId() {
        return LayoutRes.topicDetailPage;
    }

	@Override
	public void onResume() {
		super.onResume();
		if(listPresenter != null) {
			listPresenter.refresh();
		}
	}

	@Override
	public void release(Context context) {
        topic = null;
		listPresenter = null;
		callback = null;
		super.release(context);
	}

	private void setupList(View parentView) {
		Activity activity = (Activity) getContext();

		listPresenter = new TopicHeaderView(topic, this);
		
		ListView lv = (ListView) parentView.findViewById(IdRes.replyListView);
		
		// Passing false makes the header row not selectable.
		lv.addHeaderView(listPresenter.getHeaderView(), null, false);

        View v = activity.getLayoutInflater().inflate(LayoutRes.listFooterSpace, null);
        lv.addFooterView(v);

		// Starts with no items; the first page of replies replaces this adapter in showReplies.
		GameListAdapter mAdapter = new GameListAdapter(activity, lv, null);
		lv.setAdapter(mAdapter);
	}

	@Override
	protected void loadData() {
		showLoading();
        // Captured so the callback knows which page this response belongs to, even if the current
        // page changes before it returns.
        final int curPage = getCurrentPage();
		int tag = TopicApi.getTopicReplies(
				topic.topicId, curPage,
                10, 0, 0, getTimestamp(),
				new KTNetRequestListener() {
					@Override
					public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
						hideLoading();
                        PullRefreshView refreshView = (PullRefreshView) getRootView().findViewById(IdRes.pullRefreshView);
                        // The pull-to-refresh spinner is stopped whether the request succeeded or
                        // failed.
                        refreshView.finishRefresh();
                        Paginator pagination = null;
						if (success) {
							pagination = (Paginator) successObj;
							ArrayList<JsonModel> models = pagination.getItems();  
							showReplies(models, curPage);
						} else {
                            KTError error = (KTError) failureObj;
                            ToastUtil.show(error.description);
						}
						// Always called; on failure pagination stays null and the error flag is
						// true.
						handlePageResult(pagination, !success, 10);
					}
				});
		trackRequest(tag);
	}

	/**
	 * Page 1 replaces the adapter and later pages append. For example, a first page of 10 replies
	 * makes a new adapter of 10 rows, and a second page of 4 grows it to 14.
	 */
	private void showReplies(ArrayList<JsonModel> models, final int page) {
		Activity mActivity = (Activity) getContext();
		// A null list counts as zero items, so an empty first page still installs an empty adapter
		// and clears the old rows.
		int len = models == null ? 0 : models.size();

        ArrayList<BaseCell> items = new ArrayList<BaseCell>();
        for (int i = 0; i < len; i++) {
            PostItem item = new PostItem(this, (Reply) models.get(i));
            items.add(item);
        }

        ListView lv = (ListView) getRootView().findViewById(IdRes.replyListView);

        if (!isFirstPage(page)) {
            //already loaded data

            GameListAdapter adapter = (GameListAdapter)
                    ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            adapter.appendItems(items);
            adapter.notifyChanged();
        } else {
            GameListAdapter adapter = new GameListAdapter(mActivity, lv, items);
            lv.setAdapter(adapter);
        }
	}

	/**
	 * Lowers the count and removes the cell. Opened from the topic list, every deletion runs the
	 * callback; otherwise it runs only when the count reaches 0, someone is logged in and the
	 * viewer is not the topic creator. For example, going from 1 to 0 replies on another user's
	 * topic calls it.
	 */
	public void onReplyDeleted(BaseCell item) {
		//delete a reply
		
		topic.replyCount --;

		ListView lv = (ListView) getRootView().findViewById(IdRes.replyListView);
		GameListAdapter adapter = GameListAdapter.from(lv);
		adapter.removeItem(item);
		adapter.notifyChanged();
		
		if(fromTopicList){
			if(callback != null){
				callback.call();
		    }
		}else{
		    if (topic.replyCount == 0 && LoginManager.getCurrentUser() != null
	                && !topic.creator.userId.equals(LoginManager.getCurrentUser().userId)
	                && callback != null){
	            callback.call();
	        }
		}
	}

	@Override
    protected View createView(Context context) {
		final Activity activity = (Activity) context;
		
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.topicDetailTitle);
		options.showBack = true;

        // initialize SNS plugins
        boolean useChinaSNS = SnsRegion.getType() == 0;
        ArrayList<KTPlugin> plugins = KTSNS.pluginsWithActionSupported(context, "post_status", useChinaSNS ? "China" : "International", true);
        boolean hasSNSPlugins = plugins != null && !plugins.isEmpty();
		
		// The share icon appears only if some plugin supports "post_status".
		if(hasSNSPlugins){
			options.iconRes = DrawableRes.shareIcon;
			options.clickListener =  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!Tools.isFastDoubleClick()){
                    	final int maxHeight = activity.getResources().getDimensionPixelSize(DimenRes.sharePanelHeight);
						final int minHeight = activity.getResources().getDimensionPixelSize(DimenRes.sharePanelOffset);
                        
                        if(((Activity) AppContext.getContext()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            int visibleHeight = minHeight * 2;
						}
						
						View anchorView = getRootView();
						ShareOptions options = new ShareOptions();
						// Shares the topic text, plus its first image URL as shareMessage when the
						// topic has images.
						options.statusText = topic.content;
						options.startEvent = "elmetia_sns_share_click";
						options.successEvent = "elmetia_sns_share_success";
						options.rewardOnSuccess = true;

                        ArrayList<String> urls = topic.images;
                        if (urls != null && !urls.isEmpty()) {
                            options.shareMessage = urls.get(0);
                        }
						// Popup width follows the root view width, and its height is the share
						// panel dimension.
						SharePopupWindow sharePopup = SharePopupWindow.create(activity, anchorView.getWidth(), maxHeight, options);

                        View finalAnchorView;
                        if (anchorView == null) {
                            finalAnchorView = activity.getWindow().getDecorView();
                        } else {
                            finalAnchorView = anchorView;
                        }

						if(((Activity) AppContext.getContext()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							// A y offset of minus the popup height lifts it so its bottom edge
							// lines up with the anchor's bottom.
							sharePopup.showAsDropDown(finalAnchorView, 0, -sharePopup.getHeight());
						}else{
							sharePopup.showAsDropDown(finalAnchorView, 0, -sharePopup.getHeight());
						}
					} 
				}
			};
		}
		
		return PageViewFactory.createNavBar(context, this, options);
	}

    @Override
    protected boolean canLoadMore() {
        ListView lv = (ListView) getRootView().findViewById(IdRes.replyListView);
        lv.addFooterView(getFooterView());

        return true;
    }

    @Override
    protected boolean isAllDataLoaded() {
        ListView lv = (ListView) getRootView().findViewById(IdRes.replyListView);
        lv.removeFooterView(getFooterView());

        return true;
    }

    @Override
	public int[] getClickableIds() {
		return new int[]{ IdRes.addReplyButton };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.addReplyButton) {
			if (PageUtils.checkLogin(this)) {

				// Subscribing before the push lets the notification that ReplyPostPage posts on
				// success reach onNotification, which reloads the list.
				NotificationCenter.addObserver(this,
						"elmetia.notification.community.createdreply");

				Context context = getContext();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("model", topic);
				// Shares this Topic object, so the reply count ReplyPostPage increments is the one
				// shown here.
				ReplyPostPage controller = new ReplyPostPage(context, null, params);
				pushPage(context, controller);
			}
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Pull-to-refresh runs the base handling and then reloads from the first page.
		refresh();
	}

	@Override
	public int[] getRefreshableViewIds() {
		return new int[]{IdRes.replyListView};
	}

	private void reportReply(final Reply model) {
		Context mContext = getContext();

		String message = mContext.getString(StringRes.reportReplyConfirm);

		// Reporting your own reply is refused only when a user is logged in; otherwise the login
		// check below runs first.
		if (LoginManager.getCurrentUser() != null) {
			if (model.creator.userId.equals(LoginManager.getCurrentUser().userId)) {
				ToastUtil.show(AppContext.getContext()
						.getResources()
						.getString(StringRes.cannotReportOwn));
				return;
			}
		}

		if (PageUtils.checkLogin(this)) {
			DialogHelper.showMessageDialog(mContext, message,
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	        				showLoading();
	                    	// replyId is a String, so a non-numeric value makes Long.parseLong
	                    	// throw NumberFormatException.
	                    	TopicApi.reportReply(Long.parseLong(model.replyId),
	                				new KTNetRequestListener() {
	                					@Override
	                					public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
	                						hideLoading();
	                						if (success) {
	                							ToastUtil.show(StringRes.reportSuccess);
	                						} else {
	                                            KTError error = (KTError) failureObj;
	                                            ToastUtil.show(error.description);
	                						}
	                					}
	                				});
	                    }
	                }, true);

		}
	}

	private void likeReply(final BaseCell item, final Reply model) {
        // Liking your own reply is refused before the login check.
        if (model.creator.isCurrentUser()) {
            ToastUtil.show(AppContext.getContext().getResources().getString(StringRes.cannotLikeOwn));
		} else {
			if (PageUtils.checkLogin(this)) {
				showLoading();
				int tag = TopicApi.likeReply(
						Long.parseLong(model.replyId), model.topicId,
						new KTNetRequestListener() {
							@Override
							public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
								hideLoading();
								if (success) {
									// Increments the count locally on success; the cell then gets
									// event 1 to update its display.
									model.likeCount += 1;
									ToastUtil.show(StringRes.likeSuccess);
									item.onEvent(1, 0, null);
								} else {
                                    KTError error = (KTError) failureObj;
                                    ToastUtil.show(error.description);
								}
							}
						});
				trackRequest(tag);
			}
		}
	}

	/**
	 * No ownership check here; the confirm dialog gates the request, and on success onReplyDeleted
	 * updates the count, the list and the callback.
	 */
	private void deleteReply(final BaseCell item, final Reply model) {
		if (PageUtils.checkLogin(this)) {

			Context context = getContext();
			String message = context.getString(StringRes.deleteReplyConfirm);
			DialogHelper.showMessageDialog(context, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    int tag = TopicApi.deleteReply(model.topicId, Long.parseLong(model.replyId), new KTNetRequestListener() {
                        @Override
                        public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                            hideLoading();
                            if (success) {
                                ToastUtil.show(StringRes.deleteReplySuccess);
                                onReplyDeleted(item);
                                ToastUtil.show(StringRes.deleteReplySuccess);
                            } else {
                                KTError error = (KTError) failureObj;
                                ToastUtil.show(error.description);
                            }
                        }
                    });
                    trackRequest(tag);
                }
            }, true);

		}
	}

	private void reportTopic(final Topic model) {
		// Own topics cannot be reported; the check runs before login and the confirm dialog.
		if (model.creator.isCurrentUser()) {
			ToastUtil.show(AppContext.getContext()
					.getResources()
					.getString(StringRes.cannotReportOwn));
		} else {
			String message = getContext().getString(StringRes.reportTopicConfirm);
			if (PageUtils.checkLogin(this)) {
				DialogHelper.showMessageDialog(getContext(), message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                showLoading();
								int tag = TopicApi.reportTopic(model.topicId,
										new KTNetRequestListener() {
											@Override
											public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                                                hideLoading();
                                                if (success) {
													ToastUtil
															.show(StringRes.reportSuccess);
												} else {
                                                    KTError error = (KTError) failureObj;
                                                    ToastUtil.show(error.description);
												}
											}
										});
								trackRequest(tag);
							}
						}, true);
			}
		}
	}

	/**
	 * On success, posts the deletedtopic notification and leaves the page; failures go through
	 * PageUtils.showError instead of a KTError toast.
	 */
	private void deleteTopic(final Topic model) {
        if (PageUtils.checkLogin(this)) {
            String message = getContext().getString(StringRes.deleteTopicConfirm);
            DialogHelper.showMessageDialog(getContext(), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading();
                    int tag = TopicApi.deleteTopic(model.topicId, new KTNetRequestListener() {
                        @Override
                        public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                            hideLoading();
                            if (success) {
                                NotificationCenter.postNotification(new Notification("elmetia.notification.community.deletedtopic"));
                                ToastUtil.show(StringRes.deleteTopicSuccess);
                                handleBack(getContext());
                            } else {
                                PageUtils.showError(failureObj);
                            }
                        }
                    });
                    trackRequest(tag);
                }
            }, true);
        }
	}

	private void likeTopic(final BaseCell item, final Topic model) {
		if (PageUtils.checkLogin(this)) {
			showLoading();
			// The topic id is passed as a String here, unlike the other TopicApi calls.
			int tag = TopicApi.likeTopic(String.valueOf(model.topicId),
					new KTNetRequestListener() {
						@Override
						public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
							hideLoading();
							if (success) {
								model.likeCount += 1;
								item.onEvent(1, 0, null);
                                ToastUtil.show(StringRes.likeSuccess);
							} else {
                                KTError error = (KTError) failureObj;

                                // Logs the error code before showing the description.
                                KTLog.d("YpTopicDetailsPage", "postIsLikeTopic failed, errorCode = " + error.code);
                                
                                ToastUtil.show(error.description);
							}
						}
					});

			trackRequest(tag);
		}
	}

	@Override
    public void onAction(BaseCell item, int action, Object obj) {
        if (action == 0) {
            reportReply((Reply) obj);
        } else if (action == 1) {
            deleteReply(item, (Reply) obj);
        } else if (action == 2) {
            likeReply(item, (Reply) obj);
        } else if (action == 3
                || action == 1004) {
            PageUtils.openUserProfile(this, obj);
        } else if (action == 4) {
            String url = (String)obj;
            PageUtils.showImagePreview(null, null, url);
        } else if (action == 1001) {
            deleteTopic((Topic) obj);
        } else if (action == 1002) {
            reportTopic((Topic) obj);
        } else if (action == 1003) {
            likeTopic(item, (Topic) obj);
        }
	}

	@Override
	protected void onNotification(Notification notification) {
    	super.onNotification(notification);
		// Only createdreply triggers a reload; other notifications get just the base handling.
		if ("elmetia.notification.community.createdreply".equals(notification.name)) {
			refresh();
		}
	}
}
