/*
 * Lists up to COUNT players from one of two FriendApi calls as CheckableUserCell rows, leaving out
 * the current user; the Intent's boolean "lively" extra picks the call. Rows report check and
 * uncheck through onAction. onAction keeps the checked list and enables the action button only
 * while that list holds a cell. The button sends one friend request with all the checked ids, then
 * marks those rows and empties the list.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.CheckableUserCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;

import java.util.ArrayList;

/**
 * Players to add as friends: the recommended ones, or with the Intent extra "lively" the lively
 * ones. The checked rows get a friend request from the action button.
 */
public class PlayersPage extends FriendListPage
{
	private static final int COUNT = 20;
	private final ArrayList<CheckableUserCell> checked = new ArrayList<CheckableUserCell>();

	public PlayersPage(Context context, Intent intent)
	{
		// The intent is read here, so a null Intent throws. The extra picks the title here, just
		// as it picks the request in onContentCreated.
		super(context, intent, intent.getBooleanExtra("lively", false) ? StringRes.livelyTitle : StringRes.recommendTitle);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.playersPage;
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.actionButton };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		// Stays disabled until a row is checked.
		contentView.findViewById(IdRes.actionButton).setEnabled(false);
		showLoading();
		Reply reply = new Reply() {
			@Override
			protected void onSuccess(Object result) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel user : ((Paginator) result).getItems()) {
					// The current user is dropped, so no request can be sent to oneself.
					if (!((UserModel) user).isCurrentUser()) {
						cells.add(new CheckableUserCell(PlayersPage.this, (UserModel) user, false));
					}
				}
				show(cells);
			}
		};
		trackRequest(getIntent().getBooleanExtra("lively", false) ? FriendApi.listLivelyUsers(COUNT, reply) : FriendApi.recommendUsers(COUNT, reply));
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		if (action == 0)
		{
			// Action 0 hands over the cell itself as data, and action 1 removes that same cell
			// again.
			checked.add((CheckableUserCell) data);
		}
		else if (action == 1)
		{
			checked.remove(data);
		}
		else if (action == 2)
		{
			PageUtils.openUserProfile(this, data);
		}
		// Runs after every action, profile opens included, so the button always follows whether
		// any row is checked.
		getContentView().findViewById(IdRes.actionButton).setEnabled(!checked.isEmpty());
	}

	/** The action button: one request to all the checked players, whose rows then show done. */
	@Override
	public void onClick(View v)
	{
		if (!PageUtils.checkLogin(this) || checked.isEmpty())
		{
			return;
		}
		String ids = "";
		for (CheckableUserCell cell : checked)
		{
			// Ids are joined with commas: checked users a and b give "a,b".
			ids += (ids.length() > 0 ? "," : "") + cell.model.userId;
		}
		requestFriends(ids, new Runnable() {
			@Override
			public void run() {
				for (CheckableUserCell cell : checked) {
					cell.onEvent(1, 0, null);
				}
				// The list is cleared after the loop, so a new selection starts empty and matches
				// the disabled button.
				checked.clear();
				GameListAdapter.from((ListView) getContentView().findViewById(IdRes.user_list_view)).notifyChanged();
				getContentView().findViewById(IdRes.actionButton).setEnabled(false);
			}
		});
	}
}
