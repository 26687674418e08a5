/*
 * Shows the community topics as a paged list, either all topics or the results of a keyword
 * search. loadData asks TopicApi for one page, using the list call while keyword is null and the
 * search call otherwise. The reply's items become TopicItem cells: the first page replaces the
 * list's adapter and later pages are appended to it. Taps on a cell come back through onAction,
 * and the created and deleted topic notifications reload the list.
 */
package com.elmetia.topic.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.callback.ActionCallback;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.TopicItem;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.Topic;
import com.elmetia.topic.api.TopicApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The community tab: the topic list and a search over it, a button to publish a topic; a pending
 * screenshot or image share opens the publish page at once.
 */
public class ShareEntryPage extends PaginatedPage implements ActionListener
{
	/**
	 * Sent as the page size with both requests and passed to handlePageResult, so both see the
	 * same count.
	 */
	private static final int PAGE_SIZE = 10;
	private ListView listView;
	/**
	 * Null means the full list. onClick sets it only to trimmed, non-empty search text.
	 */
	private String keyword;

	public ShareEntryPage(Context context, Intent intent, HashMap<String, Object> params)
	{
		super(context, intent, params);
		// Both names lead to the same refresh, because onNotification does not look at the
		// notification's name.
		NotificationCenter.addObserver(this, "elmetia.notification.community.createdtopic");
		NotificationCenter.addObserver(this, "elmetia.notification.community.deletedtopic");
	}

	@Override
	public void onAttach(Context context)
	{
		// Either kind of pending share pushes the publish page over this one as soon as it is
		// attached, with no intent or params.
		if (ShareHelper.hasPendingImageShare() || ShareHelper.hasPendingScreenshotShare())
		{
			pushPage(context, new PublishTopicPage(context, null, null));
		}
	}

	@Override
	protected void onNotification(Notification notification)
	{
		refresh();
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.topicListPage;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.communityTitle);
		options.showClose = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.topicSearchButton, IdRes.topicNewButton };
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.topicListView };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		listView = (ListView) contentView.findViewById(IdRes.topicListView);
		// The footer is added here, before showItems sets any adapter on the list.
		listView.addFooterView(getFooterView());
		bindPagination(listView);
		showLoading();
		loadData();
	}

	@Override
	protected void loadData()
	{
		// The page number is captured when the request is made, so the reply is placed as the page
		// it asked for even if the current page changes before it arrives.
		final int page = getCurrentPage();
		KTNetRequestListener listener = new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
				// A reply that arrives after the page is released is dropped, so no views or
				// adapters are touched.
				if (isReleased()) {
					return;
				}
				hideLoading();
				// On failure the result stays null; handlePageResult gets that null together with
				// the failure flag.
				Paginator result = success ? (Paginator) successObj : null;
				if (success) {
					showItems(result.getItems(), page);
				} else {
					PageUtils.showError(failObj);
				}
				handlePageResult(result, !success, PAGE_SIZE);
			}
		};
		if (keyword == null)
		{
			trackRequest(TopicApi.getTopicList(0, page, PAGE_SIZE, getTimestamp(), listener));
		}
		else
		{
			trackRequest(TopicApi.searchTopics(0, keyword, page, PAGE_SIZE, getTimestamp(), listener));
		}
	}

	private void showItems(ArrayList<JsonModel> models, int page)
	{
		ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
		for (JsonModel model : models)
		{
			cells.add(new TopicItem(this, (Topic) model));
		}
		// A first page releases the old adapter before replacing it. A later page appends to the
		// adapter a first page already set.
		if (isFirstPage(page))
		{
			GameListAdapter old = GameListAdapter.from(listView);
			if (old != null)
			{
				old.release();
			}
			listView.setAdapter(new GameListAdapter(getContext(), listView, cells));
		}
		else
		{
			GameListAdapter.from(listView).appendItems(cells);
		}
	}

	@Override
	protected boolean canLoadMore()
	{
		return true;
	}

	@Override
	protected boolean isAllDataLoaded()
	{
		return true;
	}

	/** Search: an empty text lists all topics again. */
	@Override
	public void onClick(View v)
	{
		// The new-topic button opens the publish page. The other clickable id, the search button,
		// runs a search.
		if (v.getId() == IdRes.topicNewButton)
		{
			pushPage(getContext(), new PublishTopicPage(getContext(), null, null));
			return;
		}
		String text = ((EditText) getContentView().findViewById(IdRes.topicSearchInput)).getText().toString().trim();
		// For example, "  cat " searches for "cat", while blank text sets keyword back to null and
		// reloads the full list.
		keyword = TextUtils.isEmpty(text) ? null : text;
		showLoading();
		refresh();
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		switch (action)
		{
		// Action 0 opens the profile of data, 1 opens data as a topic, and 2 previews data as an
		// image.
		case 0:
			PageUtils.openUserProfile(this, data);
			break;
		case 1:
			// The detail page gets the topic as "model", plus a callback that refreshes this list
			// when it is called.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("model", data);
			params.put("callback", new ActionCallback() {
				@Override
				public void call() {
					refresh();
				}
			});
			pushPage(getContext(), new TopicDetailPage(getContext(), new Intent().putExtra("from_topic_list", true), params));
			break;
		case 2:
			// data is cast to a String here, so action 2 must carry the image as a string.
			PageUtils.showImagePreview(null, null, (String) data);
			break;
		default:
			break;
		}
	}
}
