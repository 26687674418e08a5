/*
 * Builds the home list with a header view that holds the more-games entry and two rows, hot topics
 * and popular users. The list itself is filled with cross promotions. Three requests run side by
 * side, and each answer goes through the shared Listener. Listener drops answers once the page is
 * released, hides loading, shows errors and hands the items to that request's onLoaded. setCells
 * appends to a view's adapter or creates one. Row taps come back through onAction: 1001 for a user
 * or an image, 1 for a topic.
 */
package com.elmetia.home.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.elmetia.games.page.PagedListPage;
import com.elmetia.list.CardCell;
import com.elmetia.list.CircleAvatarCell;
import com.elmetia.list.CrossPromotionItem;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.Promotion;
import com.elmetia.model.Topic;
import com.elmetia.model.UserModel;
import com.elmetia.page.BasePage;
import com.elmetia.topic.api.TopicApi;
import com.elmetia.topic.page.TopicDetailPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tab: hot topics and popular users in rows at the top, the entry to the game list, and
 * the cross promotions below.
 */
public class HomePage extends BasePage implements ActionListener
{
	/**
	 * The header is inflated in onContentCreated; the answer callbacks look up the two rows inside
	 * it.
	 */
	private View header;

	public HomePage(Context context, Intent intent)
	{
		super(context, intent);
	}

	@Override
	protected int getLayoutId()
	{
		return LayoutRes.homePage;
	}

	@Override
	protected View createView(Context context)
	{
		PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
		options.title = context.getString(StringRes.homeTitle);
		options.showClose = true;
		return PageViewFactory.createNavBar(context, this, options);
	}

	@Override
	public int[] getBindIds()
	{
		return new int[] { IdRes.homeList, IdRes.homeHotTopics, IdRes.homePopularUsers };
	}

	@Override
	protected void onContentCreated(Context context, View contentView)
	{
		ListView list = (ListView) contentView.findViewById(IdRes.homeList);
		// The header is inflated against the list for its layout params but not attached, because
		// addHeaderView attaches it.
		header = ((Activity) context).getLayoutInflater().inflate(LayoutRes.homeHeader, list, false);
		header.findViewById(IdRes.homeMoreGames).setOnClickListener(this);
		// A tap on a hot topic's card, beside its creator's avatar, is the topic's action.
		((AdapterView<?>) header.findViewById(IdRes.homeHotTopics)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				BaseCell cell = (BaseCell) parent.getItemAtPosition(position);
				onAction(cell, 1, cell.getModel());
			}
		});
		// The header is added before the adapter is set, because older ListView releases refuse a
		// header added after setAdapter.
		list.addHeaderView(header);
		// Starts with no cells; the promotions answer later finds this adapter through
		// GameListAdapter.from and appends to it.
		list.setAdapter(new GameListAdapter(context, list, null));
		showLoading();
		trackRequest(TopicApi.getTopicList(0, 0, 10, 0, new Listener() {
			@Override
			void onLoaded(ArrayList<JsonModel> models) {
				AdapterView<?> row = (AdapterView<?>) header.findViewById(IdRes.homeHotTopics);
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel model : models) {
					// Each card is given the row it sits in as well as this page.
					cells.add(new CardCell((Topic) model, HomePage.this, row));
				}
				setCells(row, cells);
			}
		}));
		trackRequest(TopicApi.getPopularUsers(new Listener() {
			@Override
			void onLoaded(ArrayList<JsonModel> models) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (JsonModel model : models) {
					cells.add(new CircleAvatarCell((UserModel) model));
				}
				setCells((AdapterView<?>) header.findViewById(IdRes.homePopularUsers), cells);
			}
		}));
		trackRequest(CoreApi.requestPromotions(new Listener() {
			@Override
			void onLoaded(ArrayList<JsonModel> models) {
				ArrayList<BaseCell> cells = new ArrayList<BaseCell>();
				for (int i = 0; i < models.size(); i++) {
					cells.add(new CrossPromotionItem((Promotion) models.get(i), HomePage.this, i));
				}
				setCells((AdapterView<?>) getContentView().findViewById(IdRes.homeList), cells);
			}
		}));
	}

	/**
	 * If the view already has an adapter the cells are appended, so a second answer for the same
	 * view adds rows; otherwise a new adapter holds them. The raw AdapterView cast is needed
	 * because setAdapter on an AdapterView<?> accepts no concrete adapter type.
	 */
	private void setCells(AdapterView<?> view, ArrayList<BaseCell> cells)
	{
		GameListAdapter adapter = GameListAdapter.from(view);
		if (adapter != null)
		{
			adapter.appendItems(cells);
		}
		else
		{
			((AdapterView) view).setAdapter(new GameListAdapter(getContext(), view, cells));
		}
	}

	/** A home list's answer: the items, or the error shown. */
	private abstract class Listener implements KTNetRequestListener
	{
		/**
		 * Receives the Paginator's items from a successful answer, and only while the page is not
		 * released.
		 */
		abstract void onLoaded(ArrayList<JsonModel> models);

		@Override
		public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failObj)
		{
			// Answers that arrive after release are dropped without touching any view.
			if (isReleased())
			{
				return;
			}
			hideLoading();
			if (success)
			{
				onLoaded(((Paginator) successObj).getItems());
			}
			else
			{
				PageUtils.showError(failObj);
			}
		}
	}

	/** The game list entry. */
	@Override
	public void onClick(View v)
	{
		// The header's more-games view is registered with this listener in onContentCreated; it
		// opens the paged game list.
		pushPage(getContext(), new PagedListPage(getContext(), null));
	}

	@Override
	public void onAction(BaseCell cell, int action, Object data)
	{
		// A 1001 action with a UserModel is checked first. Any other 1001 data is taken as an
		// image URL String, so data that is not a String would throw ClassCastException.
		if (action == 1001 && data instanceof UserModel)
		{
			PageUtils.openUserProfile(this, data);
		}
		else if (action == 1001)
		{
			PageUtils.showImagePreview(null, null, (String) data);
		}
		else if (action == 1)
		{
			// The topic detail page receives the topic under the key "model" in its params map.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("model", data);
			pushPage(getContext(), new TopicDetailPage(getContext(), null, params));
		}
	}
}
