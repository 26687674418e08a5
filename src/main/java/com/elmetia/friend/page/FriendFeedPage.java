/*
 * Loads the first 20 feed entries of the user's friends and lists each one as a DetailCell. It
 * keeps the entries' topics in a list that runs parallel to the rows. A row tap uses that list to
 * open TopicDetailPage for the topic, and action 2001 opens the profile for the data it carries.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.DetailCell;
import com.elmetia.model.FeedItem;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.Topic;
import com.elmetia.topic.page.TopicDetailPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The friends' feed: their newest topics and replies. A row opens its topic, an avatar the
 * friend's profile.
 */
public class FriendFeedPage extends FriendListPage
{
	private static final int COUNT = 20;
	/**
	 * Filled in the same order as the cells, so a row's position indexes its topic; the detail
	 * page receives the real topic, not the reply built for the row.
	 */
	private final ArrayList<Topic> topics = new ArrayList<Topic>();

	public FriendFeedPage(Context context, Intent intent)
	{
		super(context, intent, StringRes.friendFeedTitle);
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		((TextView) contentView.findViewById(IdRes.empty_view)).setText(StringRes.friendFeedEmpty);
		((ListView) contentView.findViewById(IdRes.user_list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("model", topics.get(position));
				pushPage(getContext(), new TopicDetailPage(getContext(), new Intent(), params));
			}
		});
		showLoading();
		trackRequest(FriendApi.listFriendActions(0, COUNT, new Reply() {
			@Override
			protected void onSuccess(Object result) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel model : ((Paginator) result).getItems()) {
					FeedItem item = (FeedItem) model;
					topics.add(item.topic);
					// An entry without a reply shows its topic as it is; an entry with a reply
					// shows a topic built by shownReply.
					cells.add(new DetailCell(item.reply == null ? item.topic : shownReply(item), FriendFeedPage.this));
				}
				show(cells);
			}
		}));
	}

	/** A reply shows as its author's words on the topic. */
	private Topic shownReply(FeedItem item)
	{
		// The copy keeps the topic's id and reply count but takes the actor as creator and the
		// reply's text and time, so the row reads as the friend's reply.
		Topic shown = new Topic();
		shown.topicId = item.topic.topicId;
		shown.creator = item.actor;
		shown.content = item.reply.content;
		shown.createTime = item.reply.createTime;
		shown.replyCount = item.topic.replyCount;
		return shown;
	}

	/** 2001: an avatar. */
	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		if (action == 2001)
		{
			PageUtils.openUserProfile(this, data);
		}
	}
}
