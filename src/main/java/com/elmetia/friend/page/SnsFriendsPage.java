/*
 * Finds the first SNS plugin that supports the friends action and asks it for the user's friends
 * on that network. Their ids then go to FriendApi.listSnsFriends to learn which of them have
 * accounts here. Each account found becomes a SnsUserCell paired with its SNS profile. No plugin,
 * or a plugin failure, ends in an empty list.
 */
package com.elmetia.friend.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvotec.plugin.KTPlugin;
import com.lanvotec.plugin.KTPluginError;
import com.lanvotec.plugin.KTPluginExecutor;
import com.lanvotec.plugin.sns.KTSNS;
import com.lanvotec.plugin.sns.KTSNSUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.SnsUserCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;
import com.elmetia.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's friends on a social network (the first SNS plugin that lists friends) who have
 * accounts here; each can be added as a friend.
 */
public class SnsFriendsPage extends FriendListPage
{
	public SnsFriendsPage(Context context, Intent intent)
	{
		super(context, intent, StringRes.snsFriendsTitle);
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		// With no plugin, the empty list is shown at once and no request is made.
		ArrayList<KTPlugin> plugins = KTSNS.pluginsWithActionSupported(context, "friends", null, false);
		if (plugins.isEmpty())
		{
			show(new ArrayList<BaseCell>());
			return;
		}
		final String snsType = plugins.get(0).getName(context);
		showLoading();
		// The context is cast to Activity for the SNS call, so the page must run in an Activity.
		KTSNS.friends((Activity) context, snsType, new KTPluginExecutor.Callback() {
			@Override
			public void onExecutionSuccess(Object result) {
				// Maps each SNS user id to its SNS profile so the server's answer can be matched
				// back. A repeated id keeps the last user in the map but appears twice in ids.
				final HashMap<String, KTSNSUser> snsUsers = new HashMap<String, KTSNSUser>();
				String ids = "";
				for (KTSNSUser user : (ArrayList<KTSNSUser>) result) {
					snsUsers.put(user.getUserId(), user);
					ids += (ids.length() > 0 ? "," : "") + user.getUserId();
				}
				trackRequest(FriendApi.listSnsFriends(snsType, ids, new Reply() {
					@Override
					protected void onSuccess(Object users) {
						ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
						for (JsonModel item : ((Paginator) users).getItems()) {
							UserModel user = (UserModel) item;
							// The account's snsList gives its id on this network. An id missing
							// from the map yields a null SNS user for the cell.
							cells.add(new SnsUserCell(SnsFriendsPage.this, user, snsUsers.get(user.snsList.get(snsType))));
						}
						show(cells);
					}
				}));
			}

			@Override
			public void onExecutionFailure(KTPluginError error) {
				// Loading is hidden and the error toasted before the empty list is shown.
				hideLoading();
				ToastUtil.show(error.description);
				show(new ArrayList<BaseCell>());
			}
		});
	}

	/** 1 sends the row's user a friend request, 2 opens the user's profile. */
	@Override
	public void onAction(final BaseCell cell, int action, Object data)
	{
		if (action == 2)
		{
			PageUtils.openUserProfile(this, data);
			return;
		}
		// Every action other than 2 reaches this request, not only action 1. The request is sent
		// with the row account's userId.
		requestFriends(((UserModel) data).userId, new Runnable() {
			@Override
			public void run() {
				// The cell gets event 1 and its own adapter is refreshed so the row redraws.
				cell.onEvent(1, 0, null);
				cell.getAdapter().notifyChanged();
			}
		});
	}
}
