/*
 * Paginated list of the friends of the user passed under the "model" parameter, fetched through
 * FriendApi.listFriendsOfUser. Loading starts when the content is created. Each reply is turned
 * into ProfileCell rows, which replace the adapter on the first page and are appended on later
 * pages. An empty view appears when the first page reports a total of zero or less. The
 * is_myprofile extra only chooses the nav bar title, and a cell action of 1 opens that user's
 * profile.
 */
package com.elmetia.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.ProfileCell;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileListPage extends PaginatedPage
        implements ActionListener
{
    private ArrayList<BaseCell> items;
    private ListView listView;
    private UserModel model;
    private boolean isMyProfile;

    public ProfileListPage(Context context, Intent intent, HashMap<String, Object> paramObjects)
    {
        super(context,intent);
        model = (UserModel) paramObjects.get("model");

        isMyProfile = intent.getBooleanExtra("is_myprofile", false);
    }

    @Override
    protected void onContentCreated(Context context, View contentView)
    {
        super.onContentCreated(context, contentView);
        listView=(ListView)contentView.findViewById(IdRes.user_list_view);
        showLoading();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.user_list;
    }

    @Override
    protected View createView(Context context) {
        PageViewFactory.NavBarOptions options =new PageViewFactory.NavBarOptions();
        options.showBack=true;

        if(isMyProfile){
            options.title= context.getString(StringRes.my_user_list_title);
        }else{
            options.title= context.getString(StringRes.user_list_title);
        }
        return PageViewFactory.createNavBar(context, this, options);
    }

    @Override
    public void release(Context context)
    {
        model=null;
        // Releasing this list marks UserProfilePage for refresh and clears the model and items
        // before the base release.
        UserProfilePage.shouldRefresh = true;
        items=null;
        super.release(context);
    }
    @Override
    protected void loadData() {
        loadList();
    }

    private void loadList()
    {
        // The page number is captured before the request, so the reply is shown, and the
        // first-page checks are made, against the page that was asked for.
        final int curPage=getCurrentPage();
        int tag=FriendApi.listFriendsOfUser(model.getId(), new KTNetRequestListener() {
            @Override
            public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                hideLoading();
                // Pagination is reset on every reply, success or failure, before any items are
                // shown.
                resetPagination();
                if(success){
                    Paginator pagination=(Paginator)successObj;

                    ArrayList<JsonModel> models = pagination.getItems();
                    showItems(toItems(models), curPage);
                    if(isFirstPage(curPage)){
                        // The empty view is only touched on the first page; a later page leaves it
                        // as it was.
                        if (pagination.getTotal() <= 0) {
                            ProfileListPage.this.getRootView().findViewById(IdRes.empty_view).setVisibility(View.VISIBLE);
                        } else {
                            ProfileListPage.this.getRootView().findViewById(IdRes.empty_view).setVisibility(View.GONE);
                        }
                    }
                }else{
                    PageUtils.showError(failureObj);
                }
            }
        });
        trackRequest(tag);
    }

    private ArrayList<BaseCell> toItems(ArrayList<JsonModel> models)
    {
        // A null list gives zero rows, so showItems still runs and, on the first page, installs an
        // empty adapter.
        final int len=models==null?0:models.size();
        ArrayList<BaseCell> items=new ArrayList<BaseCell>();
        ProfileCell item;
        for(int i=0;i<len;i++){
            // Each model is cast to UserModel, so the paginator's items must be users.
            UserModel model=(UserModel)models.get(i);
            item=new ProfileCell(this,model);
            items.add(item);
        }
        return items;
    }

    private void showItems(ArrayList<BaseCell> addItems,int page)
    {
        GameListAdapter adapter=null;
        // The first page replaces the items field and the adapter; later pages append to the
        // adapter already on the list view and notify it.
        if(isFirstPage(page)){
            items=addItems;
            adapter=new GameListAdapter(getContext(),listView,items);
            listView.setAdapter(adapter);
        }else{
            adapter=(GameListAdapter)listView.getAdapter();
            adapter.appendItems(addItems);
            adapter.notifyChanged();
        }
        bindPagination(listView);
    }

    @Override
    protected boolean canLoadMore() {
        // Fixed answers: more can always be requested, and all data always counts as loaded.
        return true;
    }

    @Override
    protected boolean isAllDataLoaded()
    {
        return true;
    }

    @Override
    public int[] getClickableIds() {
        return null;
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the page resets pagination, as every reply also does.
        resetPagination();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAction(BaseCell item, int action, Object actionData)
    {
        // Only action 1 is handled; it opens the profile given by actionData, and other actions
        // are ignored.
        switch(action){
            case 1:
                PageUtils.openUserProfile(this,actionData);
                break;
        }
    }

    @Override
    public int[] getBindIds() {
        return new int[]{IdRes.user_list_view};
    }
}
