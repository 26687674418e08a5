/*
 * Builds the add-friends page on top of FriendListPage. The search button reads the search box and
 * lists the matching users as profile cells. Each entry row pushes the page for its way of finding
 * players. Search results come back through a Reply, which hides the loading indicator and is
 * dropped if the page was released. Action 1 on a result opens that user's profile.
 */
package com.elmetia.friend.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.core.BaseCell;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.friend.nearby.NearbyFriendController;
import com.elmetia.list.ProfileCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;

import java.util.ArrayList;

/**
 * Adding friends: a search by nickname (or by user id, when only digits are typed) whose results
 * open the users' profiles, and the ways to find players: recommended ones, those nearby, the
 * address book, a social network's friends, lively players, and the friends' feed.
 */
public class AddFriendsPage extends FriendListPage
{
	public AddFriendsPage(Context context, Intent intent)
	{
		super(context, intent, StringRes.addFriendsTitle);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.addFriendsPage;
	}

	@Override
	protected int[] getClickableIds()
	{
		return new int[] { IdRes.friendSearchButton, IdRes.recommendEntry, IdRes.nearbyEntry, IdRes.contactsEntry,
				IdRes.snsFriendsEntry, IdRes.livelyEntry, IdRes.friendFeedEntry };
	}

	@Override
	public void onClick(View v)
	{
		Context context = getContext();
		int id = v.getId();
		if (id == IdRes.friendSearchButton)
		{
			search();
		}
		else if (id == IdRes.recommendEntry || id == IdRes.livelyEntry)
		{
			// Recommended and lively players share PlayersPage; the lively extra is true only for
			// the lively entry, so that page can tell the two apart.
			pushPage(context, new PlayersPage(context, new Intent().putExtra("lively", id == IdRes.livelyEntry)));
		}
		else if (id == IdRes.nearbyEntry)
		{
			pushPage(context, new NearbyFriendController(context, null));
		}
		else if (id == IdRes.contactsEntry)
		{
			pushPage(context, new ContactsPage(context, null));
		}
		else if (id == IdRes.snsFriendsEntry)
		{
			pushPage(context, new SnsFriendsPage(context, null));
		}
		else if (id == IdRes.friendFeedEntry)
		{
			pushPage(context, new FriendFeedPage(context, null));
		}
	}

	private void search()
	{
		String keyword = ((EditText) getContentView().findViewById(IdRes.friendSearchText)).getText().toString().trim();
		// The keyword is trimmed first, so a box holding only spaces becomes empty and returns
		// here without sending anything.
		if (keyword.length() == 0)
		{
			return;
		}
		hideKeyboard();
		showLoading();
		Reply reply = new Reply() {
			@Override
			protected void onSuccess(Object result) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel user : ((Paginator) result).getItems()) {
					cells.add(new ProfileCell(AddFriendsPage.this, (UserModel) user));
				}
				show(cells);
			}
		};
		// An all-digit keyword such as 10234 is looked up as a user id; any other text, such as
		// ab12, goes to the nickname search.
		if (TextUtils.isDigitsOnly(keyword))
		{
			trackRequest(FriendApi.listSpecifiedUsers("1", "user_id", keyword, reply));
		}
		else
		{
			trackRequest(FriendApi.searchUsers(keyword, "0", "20", "0", reply));
		}
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		// Only action 1 opens the profile for the cell's data; any other action is ignored.
		if (action == 1)
		{
			PageUtils.openUserProfile(this, data);
		}
	}
}
