package com.elmetia.m.action;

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
import com.elmetia.core.api.CoreApi;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.ActivityCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.Paginator;

import java.util.ArrayList;

/**
 * The message box: the game's messages, a page at a time.
 */
public class MsgBoxController extends PaginatedPage implements ActionListener
{
	private static final int PAGE_SIZE = 10;
	private ListView listView;

	public MsgBoxController(Context context, Intent intent)
	{
		super(context, intent);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.msgBoxPage;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.msgBoxTitle);
		options.showClose = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.msgListView };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		listView = (ListView) contentView.findViewById(IdRes.msgListView);
		listView.addFooterView(getFooterView());
		bindPagination(listView);
		showLoading();
		loadData();
	}

	@Override
	protected void loadData()
	{
		final int page = getCurrentPage();
		trackRequest(CoreApi.requestMessages(page, PAGE_SIZE, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
				if (isReleased()) {
					return;
				}
				hideLoading();
				Paginator result = success ? (Paginator) successObj : null;
				if (success) {
					showItems(result.getItems(), page);
				} else {
					PageUtils.showError(failObj);
				}
				handlePageResult(result, !success, PAGE_SIZE);
			}
		}));
	}

	private void showItems(ArrayList<JsonModel> models, int page)
	{
		ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
		for (JsonModel model : models)
		{
			cells.add(new ActivityCell(this, (Message2) model));
		}
		if (isFirstPage(page))
		{
			listView.setAdapter(new GameListAdapter(getContext(), listView, cells));
			getContentView().findViewById(IdRes.msgEmpty).setVisibility(cells.isEmpty() ? View.VISIBLE : View.GONE);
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

	@Override
	public void onClick(View v)
	{
	}

	/** A delete marks the row deleted. */
	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		if (action == 2)
		{
			cell.onEvent(1, 0, null);
		}
	}
}
