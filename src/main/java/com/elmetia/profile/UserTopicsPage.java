/*
 * Shows, page by page, the topics that TopicApi.getFollowedTopicsSimple returns for one user, ten
 * per request. Titles and empty texts depend on whether the profile is the viewer's own. Content
 * creation sets an empty adapter, binds pagination and loads a page, and each resume and each
 * deleted-topic notice loads again. Replies become PostItem2 cells. On an own profile the reply
 * time is saved in preferences and passed to the cells built on the next load.
 */
package com.elmetia.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.PreferenceUtils;
import com.elmetia.core.AppContext;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.NewMsgTags;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.list.PostItem2;
import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.TopicWithLastReply;
import com.elmetia.model.UserModel;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.topic.api.TopicApi;
import com.elmetia.topic.page.TopicDetailPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户所在的话题
 */
public class UserTopicsPage extends PaginatedPage implements ActionListener{
    private ListView listView;
    /**
     * User whose topics are listed, taken from the "model" entry of the constructor map. Its
     * userId drives the requests and the stored time key.
     */
    private UserModel model;
    /**
     * Set from the is_myprofile intent extra. It selects the titles, empty texts, time storage and
     * release behaviour.
     */
    private boolean isMyProfile;
    ArrayList<BaseCell> items; 
    
    
    /**
     * paramObjects must hold a UserModel under "model". The observer registered here delivers
     * deleted-topic notices to onNotification.
     */
    public UserTopicsPage(Context context, Intent intent, HashMap<String, Object> paramObjects) {
        super(context, intent);
        model = (UserModel) paramObjects.get("model");
        isMyProfile = intent.getBooleanExtra("is_myprofile", false);
        NotificationCenter.addObserver(this, "elmetia.notification.community.deletedtopic");
    }
    
    @Override
    protected void onContentCreated(Context context, View contentView) {
        super.onContentCreated(context, contentView);
        
        findViews();
        initExtras();
        setupContent();
    }
    
    @Override
    protected int getLayoutId() {
        return LayoutRes.user_topics_page;
    }
    
    

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void release(Context context) {
        listView = null;
        model = null;
        items = null;
        
        // On leaving one's own profile, tag 8 is cleared in NewMsgTags and
        // UserProfilePage.shouldRefresh is set.
        if(isMyProfile) {
            NewMsgTags.setNew(8, false);
            UserProfilePage.shouldRefresh = true;
        }
        
        super.release(context);
    }

    @Override
    protected View createView(Context context) {
        PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
        options.showBack = true;
        if (isMyProfile) {
            options.title = AppContext.getInstance().getString(StringRes.my_topics_title);
        }else {
            options.title = AppContext.getInstance().getString(StringRes.user_topics_title);
        }

        return PageViewFactory.createNavBar(AppContext.getInstance(), this, options);
    }

    private void findViews() {
        listView = (ListView) getContentView().findViewById(IdRes.list_view);
    }

    private void initExtras() {
    }

    /**
     * An empty adapter is set first so later pages have one to append to. Pagination is reset
     * before loadTopics reads getCurrentPage.
     */
    private void setupContent() {
        this.setupAdapter();
        bindPagination(listView);
        resetPagination();
        loadTopics();
    }

    private void setupAdapter() {
        GameListAdapter mAdapter = new GameListAdapter(getContext(), listView, null);
        listView.setAdapter(mAdapter);
    }
    
    private void loadTopics() {
        // The page number is captured when the request is sent, so the reply is placed by the page
        // it asked for.
        final int curPage = getCurrentPage();
        long time = getTimestamp();
        

        showLoading();
        // Asks for 10 topics on page curPage for this user, passing the timestamp from
        // getTimestamp; the returned tag is tracked.
        int tag = TopicApi.getFollowedTopicsSimple(model.userId, curPage, 10, time, new KTNetRequestListener() {
            @Override
            public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
                Paginator pagination = null;
                hideLoading();
                
                if(success) {
                    pagination = (Paginator)successObj;
                    ArrayList<JsonModel> models = pagination.getItems();
                    // Cells are built before the new time is stored below, so they receive the
                    // time saved by the previous successful load, not this one.
                    showItems(buildItems(models), curPage);
                    
                    if (isMyProfile) {
                        SharedPreferences.Editor editor = PreferenceUtils.getEditor(getContext());
                        // The key is the prefix plus the profile user's id; user 42, for example,
                        // gives kt_query_user_topics42. buildItems reads the same prefix with the
                        // logged-in user's id.
                        String key = KEY_LAST_QUERY_TOPIC_TIME + model.userId;
                        editor.putLong(key, pagination.time);
                        PreferenceUtils.commit(editor);
                    }
                    
                    if(isFirstPage(curPage)) {
                    }
                } else {
                    PageUtils.showError(failureObj);
                }
                
                // The page size of 10 matches the size asked for in the request.
                handlePageResult(pagination, !success, 10);
                hideLoading();
            }
        });
        trackRequest(tag);
    }
    
    
    private final static String KEY_LAST_QUERY_TOPIC_TIME = "kt_query_user_topics";

    @Override
    protected void loadData() {
        loadTopics();
    }
    
    /**
     * Only an own profile reads a stored last query time; otherwise 0 is passed. Every model must
     * be a TopicWithLastReply, and each cell gets this page as its action listener.
     */
    private ArrayList<BaseCell> buildItems(ArrayList<JsonModel> models) {
        int len = models == null ? 0 : models.size();
        ArrayList<BaseCell> items = new ArrayList<BaseCell>();
        
        long lastQueryTime = 0;
        if (isMyProfile) {
            lastQueryTime = PreferenceUtils.getPreferences(getContext()).getLong(KEY_LAST_QUERY_TOPIC_TIME + LoginManager.getCurrentUserId(), 0);
        }
        
        for (int i = 0; i < len; i++) {
            PostItem2 item = new PostItem2((TopicWithLastReply)models.get(i), this, lastQueryTime, isMyProfile);
            items.add(item);
        }
        return items;
    }
    
    /**
     * On the first page, shows or hides the empty text, clearing the current adapter when nothing
     * came back. It then always sets a new adapter over addItems. Later pages append to the
     * adapter already on the list.
     */
    private void showItems(ArrayList<BaseCell> addItems, int page) {
        if (isFirstPage(page)) {
            int emptyTextRes;
            if (isMyProfile) {
                emptyTextRes = StringRes.my_topics_empty;
            }else {
                emptyTextRes = StringRes.user_topics_empty;
            }
            if (addItems == null || addItems.size() == 0) {
                TextView emptyText = (TextView)getContentView().findViewById(IdRes.empty_text);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(emptyTextRes);
                
                GameListAdapter adapter = GameListAdapter.from(listView);
                if (adapter != null) {
                    adapter.clear();
                    adapter.notifyChanged();
                }
            }else {
                TextView emptyText = (TextView)getContentView().findViewById(IdRes.empty_text);
                emptyText.setVisibility(View.GONE);
            }
            
            GameListAdapter adapter = new GameListAdapter(getContext(), listView, addItems);
            listView.setAdapter(adapter);
        }else {
            GameListAdapter adapter = GameListAdapter.from(listView);
            adapter.appendItems(addItems);
            adapter.notifyChanged();
        }
        
    }
    
    @Override
    protected void onNotification(Notification notification) {
        // A deleted-topic notice calls refresh.
        if (notification.matches("elmetia.notification.community.deletedtopic")) {
            refresh();
        }
    }
    
    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected boolean isAllDataLoaded() {
        return true;
    }

    @Override
    public int[] getClickableIds() {
        return null;
    }
    
    /**
     * Every resume resets pagination and loads topics again, in addition to the load made when the
     * content is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPagination();
        loadTopics();
    }
    
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAction(BaseCell item, int action, Object data) {
        // Action 1 pushes a TopicDetailPage that gets the action data as its "model"; every other
        // action does nothing.
        switch (action) {
        case 1: {
            HashMap<String, Object> paramObjects = new HashMap<String, Object>();
            paramObjects.put("model", data);
            TopicDetailPage controller = new TopicDetailPage(getContext(), new Intent(), paramObjects);
            pushPage(getContext(), controller);
        }
        default:
            break;
        }
    }

    @Override
    public int[] getBindIds() {
        return new int[]{IdRes.list_view};
    }

}
