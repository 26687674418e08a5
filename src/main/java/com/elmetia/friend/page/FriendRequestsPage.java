/*
 * Lists up to 50 pending friend requests as profile cells and maps each cell to its request, so a
 * tap can find what to answer. Accepting, denying or denying all goes through an Answer. On
 * success, the Answer removes the answered rows from that map and redraws the list from what is
 * left. After a successful load, the paginator's time goes to FriendsSync.seen, which records it
 * for the current user and clears the badge.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.friend.FriendsSync;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.ProfileCell;
import com.elmetia.model.FriendRequest;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.tools.ToastUtil;
import com.elmetia.ui.DialogHelper;
import com.elmetia.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The friend requests waiting for the user. A tap on one accepts or denies it; the nav bar's
 * button denies them all. Seeing them puts out the friends tab's badge.
 */
public class FriendRequestsPage extends FriendListPage
{
	private static final int COUNT = 50;
	/** The rows in the list's order, with their requests. */
	private final LinkedHashMap<BaseCell, FriendRequest> requests = new LinkedHashMap<BaseCell, FriendRequest>();

	public FriendRequestsPage(Context context, Intent intent)
	{
		super(context, intent, StringRes.friendRequestsTitle);
	}

	@Override
	protected PageViewFactory.NavBarOptions navBarOptions(Context context)
	{
		PageViewFactory.NavBarOptions options = super.navBarOptions(context);
		// The nav bar's text button is the deny-all action; it first shows a message dialog, and
		// the request goes out from that dialog's listener.
		options.text = context.getString(StringRes.denyAll);
		options.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showMessageDialog(getContext(), getContext().getString(StringRes.denyAllConfirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoading();
						// A null row makes the Answer clear every request, and toast 0 shows no
						// message.
						trackRequest(FriendApi.denyAllRequests(new Answer(null, 0)));
					}
				}, true);
			}
		};
		return options;
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		((TextView) contentView.findViewById(IdRes.empty_view)).setText(StringRes.noFriendRequests);
		showLoading();
		trackRequest(FriendApi.listFriendRequests(0, COUNT, 0, new Reply() {
			@Override
			protected void onSuccess(Object result) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel item : ((Paginator) result).getItems()) {
					FriendRequest friendRequest = (FriendRequest) item;
					ProfileCell cell = new ProfileCell(FriendRequestsPage.this, friendRequest.user);
					// The map is keyed by the cell object itself, so onAction finds a request only
					// through the same cell instance that was put in the list.
					requests.put(cell, friendRequest);
					cells.add(cell);
				}
				show(cells);
				// Reached only on success, so a failed load leaves the badge and the seen time as
				// they were.
				FriendsSync.seen(((Paginator) result).time);
			}
		}));
	}

	/** A row: its request is accepted or denied. */
	@Override
	public void onAction(final BaseCell cell, int action, Object data)
	{
		final FriendRequest request = requests.get(cell);
		String message = String.format(getContext().getString(StringRes.friendRequestMessage), request.user.nickname);
		new DialogBuilder(getContext(), LayoutRes.confirmDialog).setMessage(message)
				.setPositiveButton(getContext().getString(StringRes.acceptRequest), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoading();
						trackRequest(FriendApi.acceptRequest(request.requestId, new Answer(cell, StringRes.friendAdded)));
					}
				}).setNegativeButton(getContext().getString(StringRes.denyRequest), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoading();
						// Denying passes 0 and shows no toast, while accepting shows friendAdded.
						trackRequest(FriendApi.denyRequest(request.requestId, new Answer(cell, 0)));
					}
				}).show();
	}

	/**
	 * An answered request leaves the list: the row's one, or all of them when row is null; toast
	 * (a string id, or 0) tells of it.
	 */
	private class Answer extends Reply
	{
		private final BaseCell row;
		private final int toast;

		Answer(BaseCell row, int toast)
		{
			this.row = row;
			this.toast = toast;
		}

		@Override
		protected void onSuccess(Object result) {
			if (row == null) {
				requests.clear();
			} else {
				requests.remove(row);
			}
			// The list is rebuilt from the map's keys, whose insertion order keeps the remaining
			// rows in the order the server sent them; an empty map shows the empty view.
			show(new ArrayList<BaseCell>(requests.keySet()));
			if (toast != 0) {
				ToastUtil.show(toast);
			}
		}
	}
}
