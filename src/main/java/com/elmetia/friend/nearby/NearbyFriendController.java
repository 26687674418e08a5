/*
 * Shows people near the device and lets the user send them friend requests in one batch. Loading
 * starts in reloadData with a login check and a per-user location consent prompt, then a location
 * request guarded by a Countdown. The first non-null fix stops the countdown, unregisters the
 * listener, uploads the position and fetches nearby users through FriendApi, shown as
 * NearbyUserCell rows. Cells report ticks back through onAction, which keeps selectedItems and the
 * action button's enabled state in step. The timer, location listener and selection list are
 * shared by these paths, and release tears them down.
 */
package com.elmetia.friend.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.Countdown;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.KeyboardUtil;
import com.lanvotec.util.PreferenceUtils;
import com.elmetia.core.BaseCell;
import com.elmetia.core.GameListAdapter;
import com.elmetia.core.LocationHelper;
import com.elmetia.core.ui.ActionListener;
import com.elmetia.core.ui.PageUtils;
import com.elmetia.core.ui.PageViewFactory;
import com.elmetia.core.ui.PaginatedPage;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.list.NearbyUserCell;
import com.elmetia.login.LoginManager;
import com.elmetia.model.JsonModel;
import com.elmetia.model.NearbyUser;
import com.elmetia.model.Paginator;
import com.lanvotec.plugin.sns.resources.ResourceIds.IdRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.LayoutRes;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.ToastUtil;
import com.elmetia.ui.DialogHelper;

import java.util.ArrayList;

/**
 * @Description 查看附近的人
 */
public class NearbyFriendController extends PaginatedPage
        implements Countdown.Listener, ActionListener {
    /**
     * Sent as the count to listNearbyUsers; only this one batch is shown, since canLoadMore
     * returns false.
     */
    final private int pageSize = 20;//一页用户列表的长度
    /**
     * Holds the last batch passed to showItems.
     */
    ArrayList<BaseCell> items = null;
    /**
     * Replaced wholesale by each successful nearby-users reply.
     */
    private ArrayList<JsonModel> users = null;
    private ListView listView;
    private View headerView;
    private GameListAdapter adapter = null;
    private boolean resumed = false;
    private Countdown timer = null;
    /**
     * Stays null until the first fix and is never cleared in this class, so after any fix a later
     * countdown finish shows no timeout message.
     */
    private Location lastLocation = null;

    /**
     * Cells currently ticked; whether it is empty decides if the action button is enabled, and
     * release sets it to null.
     */
    private ArrayList<NearbyUserCell> selectedItems = new ArrayList<NearbyUserCell>();

    /**
     * Registering for the activity-resume notification makes every activity resume re-request the
     * location through onNotification.
     */
    public NearbyFriendController(Context context, Intent intent) {
        super(context, intent);
        users = new ArrayList<JsonModel>();
        NotificationCenter.addObserver(this, "elmetia.notification.core.activity.resume");
        NotificationCenter.addObserver(this, "com.elmetia.notification.friend.invitation.sent");

    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.nearbyFriendsPage;
    }

    @Override
    protected void onContentCreated(Context context, View view) {
        super.onContentCreated(context, view);
        // setUp runs here, after the superclass has handled the content, because findViews and
        // reloadData look up views in getContentView().
        setUp();
    }

    @Override
    protected View createView(Context context) {
        PageViewFactory.NavBarOptions options = new PageViewFactory.NavBarOptions();
        options.showBack = true;
        options.title = getContext().getResources().getString(StringRes.nearbyTitle);
        return PageViewFactory.createNavBar(context, this, options);
    }

    private void setUp() {
        // Views are found before reloadData, which disables the action button and later fills
        // listView.
        findViews();
        bindListeners();
        reloadData();
    }

    public void findViews() {
        // The cast means the page must be built with an Activity context.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        listView = (ListView) getContentView().findViewById(IdRes.userList);

        headerView = (ViewGroup) inflater.inflate(LayoutRes.nearbyFriendsHeader, null);

        selectedItems.clear();
    }

    /**
     * Shows the spinner and resets paging before the login and consent checks, which may hide it
     * again.
     */
    public void reloadData() {
        showLoading();
        resetPagination();
        checkLocationPermission();
    }

    public void bindListeners() {
    }

    @Override
    protected void bindPagination(AdapterView adapterView) {
        super.bindPagination(adapterView);
    }

    @Override
    protected void loadData() {
        // Skips the login check and consent prompt and goes straight to a location request;
        // pagination and the resume notification take this path.
        requestLocation();
    }

    private void checkLocationPermission() {
        if (!PageUtils.checkLogin(NearbyFriendController.this)) {
            hideLoading();
        } else {
            selectedItems.clear();
            // The selection was just cleared, so the send button is disabled to match.
            getContentView().findViewById(IdRes.actionButton).setEnabled(false);
            // The key is per account: for user id 42 it reads "kt_comfirm_lbs_skip42", and is
            // false when never stored.
            boolean confirmed = PreferenceUtils.getPreferences(getContext()).getBoolean(
                    "kt_comfirm_lbs_skip" + LoginManager.getCurrentUserId(), false);
            if (!confirmed) {
                // Without recorded consent the prompt is shown and no location is requested here.
                DialogHelper.showLocationPrompt((Activity) getContext(),
                        NearbyFriendController.this, LayoutRes.confirmDialog, StringRes.lbsConfirmMessage,
                        StringRes.dialogLeftButton, StringRes.dialogAllowButton);
            } else {
                requestLocation();
            }
        }
    }

    public void requestLocation() {
        if (LocationHelper.isLocationEnabled()) {//enabled
            // A null or empty provider name means there is nothing to ask, which the else branch
            // handles.
            String source = LocationHelper.getBestProvider();
            if (!TextUtils.isEmpty(source)) {
                LocationHelper.requestUpdates(source, locationListener);
                // The countdown is built once with (20, 1) and reused; a running one is stopped
                // first so each request gets a full countdown before onTimerFinish.
                if (timer == null) {
                    timer = new Countdown(20, 1);
                    timer.setListener(this);
                }
                if (timer.isRunning()) {
                    timer.stop();
                }
                timer.start();
            } else {
                // With no provider the spinner is cleared and a toast shown, and no countdown
                // starts.
                hideLoading();
                ToastUtil.show(StringRes.noLocationProvider);
            }
        } else {//not enabled
            KTLog.w("KTFriendAddFromNearByController", "Location is not opened");
            DialogHelper.showLocationSettingsPrompt((Activity) getContext(),
                    NearbyFriendController.this, LayoutRes.confirmDialog, StringRes.lbsDisabledMessage,
                    StringRes.dialogLeftButton, StringRes.dialogSettingsButton);
        }
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes are ignored, leaving the countdown running.
            if (location != null) {
                lastLocation = location;
                // stop the timer if needed
                if (timer != null && timer.isRunning()) {
                    timer.stop();
                }
                // Unregistering on the first fix means one nearby query per location request.
                LocationHelper.removeUpdates(locationListener);
                showLoading();
                // The fix is uploaded too, so that the others nearby find this user.
                FriendApi.uploadLocation(location.getLongitude(), location.getLatitude(), null);
                int requestId = FriendApi.listNearbyUsers(location.getLongitude(), location.getLatitude(), pageSize,
                        new KTNetRequestListener() {
                            @Override
                            public void onNetRequestComplete(
                                    KTNetRequest request, boolean succeed,
                                    Object succeedObj, Object failedObj) {
                                // Replies arriving after release are dropped so no view of a
                                // released page is touched.
                                if (!isReleased()) {
                                    hideLoading();
                                    Paginator paginator = null;
                                    if (succeed) {
                                        paginator = (Paginator) succeedObj;
                                        if (paginator != null) {
                                            users = paginator.getItems();
                                            // Page 0 makes showItems build a fresh adapter,
                                            // replacing any earlier list.
                                            showItems(toItems(users), 0);
                                        }
                                    } else {
                                        PageUtils.showError(failedObj);
                                    }

                                    // handlePageResult runs on success and failure alike; after a
                                    // failure the paginator is still null and the error flag is
                                    // true.
                                    handlePageResult(paginator, !succeed, 15);
                                }
                            }
                        });
                // Tracking the request id ties the call to this page, as the other request here
                // does.
                trackRequest(requestId);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * A null list yields no cells; each entry is cast to NearbyUser, which holds because
     * listNearbyUsers parses its items as that class. It also overwrites this.users.
     */
    private ArrayList<BaseCell> toItems(ArrayList<JsonModel> users) {
        this.users = users;
        int size = users == null ? 0 : users.size();

        ArrayList<BaseCell> retVal = new ArrayList<BaseCell>();
        for (int i = 0; i < size; i++) {
            NearbyUser entry = (NearbyUser) users.get(i);
            NearbyUserCell item = new NearbyUserCell(this, entry, false);
            retVal.add(item);
        }

        return retVal;
    }

    private void showItems(ArrayList<BaseCell> addItems, int page) {
        this.items = addItems;
        ListView userList = (ListView) getContentView().findViewById(IdRes.userList);
        // On the first page the list gets a new adapter; otherwise the adapter already set on the
        // list gets the cells appended and is told to refresh. userList and listView are found by
        // the same id.
        if (isFirstPage(page)) {
            adapter = new GameListAdapter(getContext(), listView, addItems);
            listView.setAdapter(adapter);
        } else {
            adapter = GameListAdapter.from(userList);
            adapter.appendItems(addItems);
            adapter.notifyChanged();
        }
    }

    private void sendFriendRequests() {
        if (PageUtils.checkLogin(this)) {
            if (!selectedItems.isEmpty()) {
                // Ids are joined with a trailing comma that is then cut off: cells with ids 7 and
                // 9 give "7,9," and then "7,9", sent in one addFriend call.
                String ids = "";
                for (NearbyUserCell item : selectedItems) {
                    ids += item.model.userId + ",";
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                showLoading();
                int requestId = FriendApi.addFriend(ids, new KTNetRequestListener() {
                    @Override
                    public void onNetRequestComplete(KTNetRequest request,
                                                     boolean succeed, Object succeedObj, Object failedObj) {
                        hideLoading();
                        // On success each sent cell is notified through onEvent(1, 0, null), the
                        // selection is emptied, the button disabled and the list redrawn; on
                        // failure the selection stays as it was.
                        if (succeed) {
                            getContentView().findViewById(IdRes.actionButton).setEnabled(false);
                            ToastUtil.show(StringRes.friendRequestSent);
                            for (NearbyUserCell item : selectedItems) {
                                item.onEvent(1, 0, null);
                            }
                            selectedItems.clear();
                            adapter.notifyChanged();
                        } else {
                            PageUtils.showError(failedObj);
                        }
                    }
                });
                trackRequest(requestId);
            }
        }
    }

    @Override
    public void release(Context context) {
        // After release selectedItems is null, so addSelected, removeSelected and
        // sendFriendRequests must not run afterward.
        selectedItems.clear();
        selectedItems = null;
        // Stopping the countdown and dropping its listener keeps onTimerFinish from running on a
        // released page.
        if (timer != null) {
            if (timer.isRunning()) {
                timer.stop();
            }
            timer.setListener(null);
            timer = null;
        }
        // A fix still pending must not reach the destroyed page.
        LocationHelper.removeUpdates(locationListener);

        super.release(context);
    }

    @Override
    protected boolean canLoadMore() {
        // With both of these false the list shows one batch only and never asks for a next page.
        return false;
    }

    @Override
    protected boolean isAllDataLoaded() {
        return false;
    }

    @Override
    public int[] getClickableIds() {
        return new int[]{
                IdRes.actionButton,
        };
    }

    @Override
    public void onResume() {
        // The keyboard is hidden before the superclass resume runs.
        KeyboardUtil.hideKeyboard(getContentView());
        super.onResume();
        resumed = true;
        // After a logout the page starts over, for whoever is logged in now.
        if (NearbyFriendState.loggedOut) {
            // The flag is cleared before reloading so one logout causes exactly one reload.
            NearbyFriendState.loggedOut = false;
            reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onNotification(Notification notification) {
        super.onNotification(notification);
        // Resume calls loadData directly, re-requesting the location without repeating the login
        // or consent checks.
        if (notification.matches("elmetia.notification.core.activity.resume")) {
            loadData();
        } else if (notification.matches("com.elmetia.notification.friend.invitation.sent")) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // actionButton is the only id registered in getClickableIds.
        if (id == IdRes.actionButton) {
            sendFriendRequests();
        }
    }

    /**
     * ArrayList allows the same cell twice, and removeSelected then takes out only one copy; the
     * button follows whether the list is empty.
     */
    public void addSelected(NearbyUserCell item) {
        selectedItems.add(item);
        View sendButton = getContentView().findViewById(IdRes.actionButton);
        sendButton.setEnabled(!selectedItems.isEmpty());
    }

    public void removeSelected(NearbyUserCell item) {
        selectedItems.remove(item);
        View sendButton = getContentView().findViewById(IdRes.actionButton);
        sendButton.setEnabled(!selectedItems.isEmpty());
    }

    @Override
    public void onAction(BaseCell source, int actionId, Object data) {
        // Action 0 ticks and 1 unticks the cell passed as data, 2 opens the profile for data, and
        // any other id is ignored.
        switch (actionId) {
            case 0: {
                addSelected((NearbyUserCell) data);
                break;
            }
            case 1: {
                removeSelected((NearbyUserCell) data);
                break;
            }
            case 2: {
                PageUtils.openUserProfile(this, data);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int[] getBindIds() {
        // userList is the only id returned for binding.
        return new int[]{
                IdRes.userList
        };
    }

    @Override
    public void onTimerTick(Countdown timer, int time) {
    }

    @Override
    public void onTimerStart(Countdown timer) {
    }

    // location timed out without a fix
    @Override
    public void onTimerFinish(Countdown timer) {
        // A fix that arrived earlier makes this a no-op; otherwise the spinner is hidden, updates
        // are removed and the timeout message shown.
        if (lastLocation == null) {
            hideLoading();
            LocationHelper.removeUpdates(locationListener);
            ToastUtil.show(StringRes.locationTimeout);
        }
    }
}
