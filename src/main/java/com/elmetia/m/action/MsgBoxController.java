/*
 * Shows the message box as a paginated list of ActivityCell rows, with PAGE_SIZE messages per
 * request. loadData asks CoreApi for the current page. The first page replaces the adapter and
 * sets the empty view, later pages append, and every page is also handed to MessageStore. The
 * footer view stays until the pagination state reports that all data is loaded. Row actions open a
 * message as a notice, delete it, open its link, claim its reward or fetch its deep link; deleting
 * and claiming need a login first.
 */
package com.elmetia.m.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.SysUtils;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.MessageStore;
import com.elmetia.core.api.CoreApi;
import com.elmetia.core.api.RequestApi;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.core.ui.PanelLauncher;
import com.elmetia.list.ActivityCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.MessageLink;
import com.elmetia.model.Paginator;
import com.elmetia.notice2.NoticeManager;
import com.elmetia.tools.ToastUtil;

import java.util.ArrayList;

/**
 * The message box: the game's messages, a page at a time.
 */
public class MsgBoxController extends PaginatedPage implements ActionListener
{
	private static final int PAGE_SIZE = 10;
	/**
	 * Set in onContentCreated before the first loadData; the answer callbacks below read it.
	 */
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
		// The footer goes in before bindPagination and comes out once all data is loaded.
		listView.addFooterView(getFooterView());
		bindPagination(listView);
		showLoading();
		loadData();
	}

	@Override
	protected void loadData()
	{
		// The page number is captured now so the answer knows which page it holds, whatever the
		// current page is when the answer arrives.
		final int page = getCurrentPage();
		trackRequest(CoreApi.requestMessages(page, PAGE_SIZE, new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
				if (isReleased()) {
					return;
				}
				hideLoading();
				// On failure the result is null; handlePageResult then gets that null with the
				// failure flag and PAGE_SIZE.
				Paginator result = success ? (Paginator) successObj : null;
				if (success) {
					showItems(result.getItems(), page);
					// The shown rows and MessageStore get the same items.
					MessageStore.getInstance().receive(result.getItems());
				} else {
					PageUtils.showError(failObj);
				}
				handlePageResult(result, !success, PAGE_SIZE);
				if (isAllDataLoaded()) {
					// The footer is removed only after handlePageResult, so the check sees this
					// answer's state.
					listView.removeFooterView(getFooterView());
				}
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
		// On the first page a new adapter replaces any old rows, and the empty view follows the
		// count; for example, 0 messages show it. Later pages append and leave the empty view
		// alone.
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
		// More pages are requested until the pagination state is finished.
		return !isAllDataLoaded();
	}

	@Override
	protected boolean isAllDataLoaded()
	{
		return getPaginationState().isFinished();
	}

	/**
	 * No click is handled here; rows act through onAction.
	 */
	@Override
	public void onClick(View v)
	{
	}

	/**
	 * A row's actions (see ActivityCell): 0 opens the message in the notice popup, 2 deletes it,
	 * 3 opens its download or, for an invite, the friends tab, 4 claims its reward and 5 follows
	 * its deep link into the game.
	 */
	@Override
	public void onAction(final BaseCell cell, int action, Object data)
	{
		final Message2 message = (Message2) data;
		switch (action)
		{
		case 0:
			// The message is removed first, so adding it back at the front leaves it in the queue
			// only once.
			MessageStore.queue.remove(message);
			// The last notice seen, kept for the game's next call, does not pop up after it.
			MessageStore.queue.removeAll(MessageStore.history);
			MessageStore.queue.add(0, message);
			NoticeManager.showNotice(0, null);
			break;
		case 2:
			if (PageUtils.checkLogin(this))
			{
				// The row leaves the adapter only after the server confirms the delete.
				trackRequest(CoreApi.deleteMessage(message.msgId, new KTNetRequestListener() {
					@Override
					public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
						if (success) {
							// The cell gets event 1 before it is removed and the list is redrawn.
							cell.onEvent(1, 0, null);
							GameListAdapter.from(listView).removeItem(cell);
							GameListAdapter.from(listView).notifyChanged();
						} else {
							PageUtils.showError(failObj);
						}
					}
				}));
			}
			break;
		case 3:
			if ("invite".equals(message.type))
			{
				PanelLauncher.postOpen(new Intent().putExtra("target-module", 1002));
			}
			else
			{
				ToastUtil.openUrl(message.downloadUrl);
			}
			break;
		case 4:
			if (PageUtils.checkLogin(this))
			{
				showLoading();
				trackRequest(RequestApi.submit(message.msgId, new KTNetRequestListener() {
					@Override
					public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
						hideLoading();
						if (success) {
							// The claimed status is set on the model itself, which the cell reads
							// again on reload.
							message.status = "2";
							((ActivityCell) cell).reload();
						} else {
							PageUtils.showError(failObj);
						}
					}
				}));
			}
			break;
		case 5:
			// This action has no login check; the device id is sent along with the message id.
			showLoading();
			trackRequest(RequestApi.fetchRewards(message.msgId, SysUtils.generateDeviceId(getContext()), new KTNetRequestListener() {
				@Override
				public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj) {
					hideLoading();
					if (success) {
						// The returned link scheme is stored in MessageStore before the panel
						// closes, so it outlives the panel.
						MessageStore.getInstance().storeLink(((MessageLink) successObj).linkScheme);
						PanelLauncher.close();
					} else {
						PageUtils.showError(failObj);
					}
				}
			}));
			break;
		default:
			// Other actions, such as 1, do nothing.
			break;
		}
	}
}
