/*
 * Shows a paged list of games in a list view under a navigation bar with a close button. Content
 * creation adds a footer, binds pagination, shows a loading state and requests the current page.
 * Each reply is turned into game cells, which replace the list on the first page and are appended
 * on later pages. The footer stays under the list until the pagination state reports that every
 * page is loaded, and it is then removed.
 */
package com.elmetia.games.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.api.CoreApi;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.AvatarItem;
import com.elmetia.list.GameItem;
import com.elmetia.model.GameInfo;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;

import java.util.ArrayList;

public class PagedListPage extends PaginatedPage {

    /**
     * Cells now shown. The first page creates this list, later pages grow it, and release drops
     * it.
     */
    private ArrayList<BaseCell> items;

    public PagedListPage(Context context, Intent intent) {
        super(context, intent);
    }
    

    @Override
    protected int getLayoutId() {
        return LayoutRes.game_list_page;
    }

    @Override
    protected View createView(Context context) {
        PageViewFactory.NavBarOptions navBarOptions = new PageViewFactory.NavBarOptions();
        navBarOptions.showClose = true;
        navBarOptions.title = context.getString(StringRes.game_list_title);
        return PageViewFactory.createNavBar(context, this, navBarOptions);
    }

    @Override
    protected void onContentCreated(Context context, View contentView) {
        super.onContentCreated(context, contentView);
        ListView ls = (ListView) contentView.findViewById(IdRes.list_view);

        // The footer goes on before showItems sets any adapter, because older Android ListView
        // versions accept footers only before an adapter is set.
        ls.addFooterView(getFooterView());
        this.bindPagination(ls);

        showLoading();
        loadData();
    }

    @Override
    public void release(Context context) {
        items = null;
        super.release(context);
    }


    @Override
    protected void loadData() {
        // Requests the page given by getCurrentPage. The returned tag is tracked so that onPause
        // can cancel the request through cancelRequests.
        int tag = CoreApi.requestGameList(getCurrentPage(), new KTNetRequestListener() {
            @Override
            public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                // A reply that arrives after release is ignored, since the views and items are
                // gone by then. The page number is read when the reply arrives, not when the
                // request was sent.
                if (!isReleased()) {
                    int curPage = getCurrentPage();

                    hideLoading();
                    
                    Paginator pagination = null;
                    if (success) {
                        pagination = (Paginator) successObj;
                        ArrayList<JsonModel> models = null;
                        // A successful reply with a null paginator shows nothing, but it still
                        // reaches handlePageResult below.
                        if (pagination != null) {
                            models = pagination.getItems();
                            showItems(buildItems(models), curPage);
                        }

                    } else {
                        PageUtils.showError(failureObj);
                    }
                    // Hands over the paginator (null on failure), a failure flag and a page size
                    // of 15. The footer check below reads the pagination state after this call.
                    handlePageResult(pagination, !success, 15);
                    if (isAllDataLoaded()) {
                        ((ListView) getContentView().findViewById(IdRes.list_view)).removeFooterView(getFooterView());
                    }
                }
            }
        });
        trackRequest(tag);
    }
    
    /**
     * Wraps each model as a GameItem along with its index within this page, so the index restarts
     * at 0 on every page. A null list gives an empty result, and every model must be a GameInfo or
     * the cast fails.
     */
    private ArrayList<BaseCell> buildItems(ArrayList<JsonModel> models) {
        int len = models == null ? 0 : models.size();
        ArrayList<BaseCell> items = new ArrayList<BaseCell>();
        for (int i = 0; i < len; i++) {
            AvatarItem item = new GameItem((GameInfo) models.get(i), i);
            items.add(item);
        }
        return items;
    }
    
    
    /**
     * On the first page the new cells become items and a fresh adapter replaces any earlier rows.
     * On later pages each cell is attached to the existing adapter and appended to items, the list
     * that adapter was built with, followed by a single notifyChanged call.
     */
    private void showItems(ArrayList<BaseCell> addedItems, int currentPage) {
        ListView ls = (ListView) getContentView().findViewById(IdRes.list_view);
        if (isFirstPage(currentPage)) {
            items = addedItems;
            GameListAdapter adapter = new GameListAdapter(getContext(), ls, items);
            ls.setAdapter(adapter);
        } else {
            GameListAdapter adapter = GameListAdapter.from(ls);
            
            int len = addedItems == null ? 0 : addedItems.size();
            for(int i=0;i<len;i++) {
                BaseCell item = addedItems.get(i);
                item.attachAdapter(adapter);
                items.add(item);
            }
            
            adapter.notifyChanged();
        }
    }


    @Override
    protected boolean canLoadMore() {

        return !isAllDataLoaded();
    }

    @Override
    protected boolean isAllDataLoaded() {
        return getPaginationState().isFinished();
    }

    @Override
    public void onPause() {
        // Cancels the tracked requests; the base onPause is not called here.
        cancelRequests(getContext());

    }

    @Override
    public int[] getClickableIds() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls refresh, not only the first one.
        this.refresh();
    }

    @Override
    public int[] getBindIds() {
        return new int[]{IdRes.list_view};
    }
}
