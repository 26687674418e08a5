/*
 * Shows the logged-in user's friends as profile rows under two entry rows. The list is fetched
 * through FriendApi.listFriends when the content is built and again on every onResume. Each answer
 * replaces the list's adapter and shows or hides the empty view by the row count. Without a login
 * no request is made and the empty view is shown. The two entries open the requests page or the
 * add-friends page once PageUtils.checkLogin passes, and a row's action 1 opens that user's
 * profile.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.ProfileCell;
import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;
import com.elmetia.page.BasePage;

import java.util.ArrayList;

/**
 * The friends tab's page: the user's friends, with the entries to friend requests and to adding
 * friends above them. Without a login the list stays empty. The list is loaded again when the page
 * is uncovered, as after a request was accepted.
 */
public class FriendsPage extends BasePage implements ActionListener
{
	public FriendsPage(Context context, Intent intent)
	{
		super(context, intent);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.friendsPage;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.friendsTitle);
		options.showClose = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.friendsListView };
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.friendRequestsEntry, IdRes.addFriendsEntry };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		loadFriends(contentView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		loadFriends(getContentView());
	}

	private void loadFriends(View contentView)
	{
		// No login means no request; only the empty view is made visible.
		if (!LoginManager.isLoggedIn())
		{
			contentView.findViewById(IdRes.friendsEmpty).setVisibility(View.VISIBLE);
			return;
		}
		showLoading();
		trackRequest(FriendApi.listFriends(new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
				// The answer may arrive after the page is released, and then its views are not
				// touched.
				if (isReleased()) {
					return;
				}
				hideLoading();
				if (success) {
					// The answer is a Paginator, and showItems casts each of its items to
					// UserModel.
					showItems(((Paginator) successObj).getItems());
				} else {
					PageUtils.showError(failObj);
				}
			}
		}));
	}

	/**
	 * A new adapter is built on each call, so a reload replaces the rows instead of adding to
	 * them. For example, 3 friends give 3 ProfileCells and hide the empty view, while 0 friends
	 * show it.
	 */
	private void showItems(ArrayList<JsonModel> models)
	{
		ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
		for (JsonModel model : models)
		{
			cells.add(new ProfileCell(this, (UserModel) model));
		}
		ListView listView = (ListView) getContentView().findViewById(IdRes.friendsListView);
		listView.setAdapter(new GameListAdapter(getContext(), listView, cells));
		getContentView().findViewById(IdRes.friendsEmpty).setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// Neither entry opens unless PageUtils.checkLogin(this) returns true.
		if (!PageUtils.checkLogin(this))
		{
			return;
		}
		if (v.getId() == IdRes.friendRequestsEntry)
		{
			pushPage(getContext(), new FriendRequestsPage(getContext(), null));
		}
		else if (v.getId() == IdRes.addFriendsEntry)
		{
			pushPage(getContext(), new AddFriendsPage(getContext(), null));
		}
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		// Action 1 from a ProfileCell opens the profile for data; other actions are ignored.
		if (action == 1)
		{
			PageUtils.openUserProfile(this, data);
		}
	}
}
