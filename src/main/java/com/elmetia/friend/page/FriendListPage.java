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
import com.elmetia.page.BasePage;
import com.elmetia.tools.ToastUtil;

import java.util.ArrayList;

/**
 * A page of the friends tab with a list of rows (users, requests, contacts, feed entries) under a
 * nav bar with its title and a back button. An empty list shows the empty view.
 */
abstract class FriendListPage extends BasePage implements ActionListener
{
	private final int titleRes;

	FriendListPage(Context context, Intent intent, int titleRes)
	{
		super(context, intent);
		this.titleRes = titleRes;
	}

	@Override
	protected int getLayoutId()
	{
		// Subclasses that override the layout must still hold user_list_view and empty_view,
		// because show looks both up.
		return LayoutRes.user_list;
	}

	@Override
	protected View createView(Context context)
	{
		return PageViewFactory.createNavBar(context, this, navBarOptions(context));
	}

	protected PageViewFactory.NavBarOptions navBarOptions(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(titleRes);
		options.showBack = true;
		return options;
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.user_list_view };
	}

	@Override
	public void onClick(View v)
	{
	}

	/** Shows these rows, or the empty view when there are none. */
	protected void show(ArrayList<BaseCell> cells)
	{
		ListView listView = (ListView) getContentView().findViewById(IdRes.user_list_view);
		// A new adapter each time, so the given rows replace the whole list.
		listView.setAdapter(new GameListAdapter(getContext(), listView, cells));
		// An empty list shows empty_view, and a non-empty one hides it.
		getContentView().findViewById(IdRes.empty_view).setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Sends a friend request to these users (ids joined by commas); sent runs once it went. */
	protected void requestFriends(String ids, final Runnable sent)
	{
		showLoading();
		trackRequest(FriendApi.addFriend(ids, new Reply() {
			@Override
			protected void onSuccess(Object result) {
				ToastUtil.show(StringRes.friendRequestSent);
				// sent runs only on success. A failure shows an error instead.
				sent.run();
			}
		}));
	}

	/** A reply to this page: dropped once the page is released, its failure shown as an error. */
	abstract class Reply implements KTNetRequestListener
	{
		@Override
		public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
			// A released page gets nothing: loading, errors and onSuccess are all skipped.
			if (isReleased()) {
				return;
			}
			// Hidden before either outcome, so every showLoading paired with a Reply is ended.
			hideLoading();
			if (success) {
				onSuccess(successObj);
			} else {
				PageUtils.showError(failObj);
			}
		}

		protected abstract void onSuccess(Object result);
	}
}
