/*
 * Shows the users who liked a given user as a paged list. The UserModel comes from params under
 * "model", and the title from the intent's is_myprofile extra. Once the content is inflated,
 * onContentCreated binds pagination to the list and starts loadData, which asks for one page of
 * PAGE_SIZE likers. The request is tracked, so releasing the page cancels it. The first page
 * replaces the adapter and toggles the empty view; later pages append cells.
 */
package com.elmetia.profile;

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
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.ProfileCell;
import com.elmetia.account.api.AccountApi;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The users who liked a user ("model"), a page at a time.
 */
public class LikeListPage extends PaginatedPage implements ActionListener
{
	private static final int PAGE_SIZE = 10;
	private final UserModel model;
	private final boolean isMyProfile;
	private ListView listView;

	public LikeListPage(Context context, Intent intent, HashMap<String, Object> params)
	{
		super(context, intent, params);
		// params must be non-null and hold a UserModel under "model", or this throws.
		model = (UserModel) params.get("model");
		isMyProfile = intent.getBooleanExtra("is_myprofile", false);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.user_list;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(isMyProfile ? StringRes.myLikes : StringRes.userLikes);
		options.showBack = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.user_list_view };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		listView = (ListView) contentView.findViewById(IdRes.user_list_view);
		bindPagination(listView);
		showLoading();
		loadData();
	}

	@Override
	protected void loadData()
	{
		// Captured so the callback handles the page number this request was made with, even if the
		// current page moves on meanwhile.
		final int page = getCurrentPage();
		trackRequest(AccountApi.getLikerList(model.getId(), String.valueOf(getTimestamp()), page, PAGE_SIZE, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
				// A page released while the request was in flight must not touch its views.
				if (isReleased()) {
					return;
				}
				hideLoading();
				// On failure result stays null, and handlePageResult gets it together with the
				// failure flag.
				Paginator result = success ? (Paginator) successObj : null;
				if (success) {
					ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
					for (JsonModel item : result.getItems()) {
						cells.add(new ProfileCell(LikeListPage.this, (UserModel) item));
					}
					// The first page replaces the adapter, so a refresh drops the old rows; the
					// empty view shows only when that page holds no users.
					if (isFirstPage(page)) {
						listView.setAdapter(new GameListAdapter(getContext(), listView, cells));
						getContentView().findViewById(IdRes.empty_view).setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						// Later pages add to the adapter that the first page set.
						GameListAdapter.from(listView).appendItems(cells);
					}
				} else {
					PageUtils.showError(failObj);
				}
				handlePageResult(result, !success, PAGE_SIZE);
			}
		}));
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

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		// Only action 1 is handled; it opens the profile of the user passed as data.
		if (action == 1)
		{
			PageUtils.openUserProfile(this, data);
		}
	}
}
