/*
 * Builds and sends the app's friend-list, user-discovery, game-list, address-book and location
 * requests, one static method per server path. Each method gets a KTNetRequest from
 * RequestManager.createRequest with a URL from ApiUrls.buildUrl, adds its parameters, sometimes
 * sets HTTP method 1, and names the class or paginator the success result is read into. It then
 * returns whatever RequestManager.send returns. The class keeps no state, so calls can be made in
 * any order, and results reach the caller only through the listener. The nearby-people page hands
 * the returned int to trackRequest.
 */
package com.elmetia.friend.api;

import android.text.TextUtils;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.ApiUrls;
import com.elmetia.response.model.KeyedPagination;
import com.elmetia.model.EmptyModel;
import com.elmetia.model.FeedItem;
import com.elmetia.model.FriendRequest;
import com.elmetia.model.GameInfo;
import com.elmetia.model.NearbyUser;
import com.elmetia.model.PhoneContact;
import com.elmetia.model.Paginator;
import com.elmetia.model.StatusResult;
import com.elmetia.model.SuccessResult;
import com.elmetia.model.UserModel;
import com.elmetia.net.RequestManager;

/**
 * 好友列表相关服务API
 */
public class FriendApi {

    /**
     * 向好友发送添加好友请求
     *
     * @param target_user_id 需要添加为好友的用户
     */
    public static int addFriend(String target_user_id, KTNetRequestListener listener) {
        // The nearby page sends several users at once by joining their ids with commas, e.g.
        // "7,9", into this single target_user_id value.
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/request"), true, listener);
        request.addParameter("target_user_id", target_user_id);
        // Method 1 is set on add, remove, accept, deny, deny-all, the SNS lookup and both uploads;
        // every other call keeps the request's default method.
        request.setHttpMethod(1);
        // The reply is read as one SuccessResult object rather than a paginated list.
        request.setSuccessClass(SuccessResult.class);
        return RequestManager.send(request);
    }

    /**
     * 返回好友列表
     */
    public static int listFriends(KTNetRequestListener listener) {
        // Sends exactly what listFriendsOfUser sends when its userId is null or empty.
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friends/list_by"), true, listener);
        // joingame is fixed at 0 in both friend-list calls and in the SNS lookup.
        request.addParameter("joingame", 0);
        // Results are parsed as a Paginator whose items under the "users" key become UserModel
        // objects.
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }


    /**
     * 返回指定用户的好友列表
     *
     * @param userId   当userId=NULL为当前登录账号，否则为指定用户
     */
    public static int listFriendsOfUser(String userId, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friends/list_by"), true, listener);
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves target_user_id
        // out entirely.
        if (!TextUtils.isEmpty(userId)) {
            request.addParameter("target_user_id", userId);
        }
        request.addParameter("joingame", 0);
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * 官方推荐用户
     */
    public static int listSpecifiedUsers(String count, String user_type, String specify, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/user/specify"), true, listener);
        // All three values are passed through as given strings; nothing is checked or defaulted
        // here.
        request.addParameter("count", count);
        request.addParameter("user_type", user_type);
        request.addParameter("specify", specify);
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * 搜索用户
     */
    public static int searchUsers(String keyword, String cursor, String count, String time, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/user/search"), true, listener);
        request.addParameter("keyword", keyword);
        // cursor, count and time are sent exactly as received, so the caller owns the paging state
        // between calls.
        request.addParameter("cursor", cursor);
        request.addParameter("count", count);
        request.addParameter("time", time);
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * KTNetSDK推荐用户
     */
    public static int recommendUsers(int count, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/user/recommend"), true, listener);
        // A count of 0 leaves the parameter out, so the server's own default applies; any other
        // value, negative included, is sent.
        if (count != 0) {
            request.addParameter("count", count);

        }
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * 根据ID来查询两个账号之间的好友关系
     */
    public static int showFriendship(String source_user_id, String target_user_id, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/show"), true, listener);
        request.addParameter("source_user_id", source_user_id);
        request.addParameter("target_user_id", target_user_id);
        // This is the only request in the class that sets the "sign-required" extra; its reply is
        // read as a single StatusResult.
        request.putExtra("sign-required", true);
        request.setSuccessClass(StatusResult.class);
        return RequestManager.send(request);
    }

    /**
     * 返回指定用户的游戏列表
     */
    public static int listUserGames(String userId, KTNetRequestListener listener) {
        // Like the anonymous game/ and account/ calls, this passes false as the second
        // createRequest argument, while the friendlist/ calls pass true.
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("user/game/list"), false, listener);
        // Concatenating with "" turns a null userId into the literal text "null" rather than
        // dropping the parameter.
        request.addParameter("user_id", "" + userId);
        // Paging and sorting are fixed at page index 0, size 30 and sort fields 0, so this method
        // only ever asks for the first 30 games.
        request.addParameter("pageindex", 0);
        request.addParameter("pagesize", 30);
        request.addParameter("sortby", 0);
        request.addParameter("sorttype", 0);
        // time is fixed to 0 as well.
        request.addParameter("time", 0);
        request.setSuccessObject(new Paginator("games", GameInfo.class));
        return RequestManager.send(request);
    }


    /**
     * 删除好友(解除好友关系)
     *
     * @param target_user_id 需要解除好友关系的账号
     */
    public static int removeFriend(String target_user_id, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/remove"), true, listener);
        request.addParameter("target_user_id", target_user_id);
        // No success class or object is set, so how the reply is parsed is left to
        // RequestManager's defaults.
        request.setHttpMethod(1);
        return RequestManager.send(request);
    }

    /**
     * 返回好友相关动态
     */
    public static int listFriendActions(int cursor, int count, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/action/list"), true, listener);
        request.addParameter("cursor", cursor);
        // count is sent as a string while cursor goes as an int.
        request.addParameter("count", "" + count);
        // KeyedPagination over the "actions" key with FeedItem entries, the same shape the accept,
        // deny and deny-all replies are read into.
        request.setSuccessObject(new KeyedPagination("actions", FeedItem.class));
        return RequestManager.send(request);
    }

    /**
     * 接受好友请求，建立两个账号之间的好友关系
     */
    public static int acceptRequest(String request_id, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/accept"), true, listener);
        request.addParameter("request_id", request_id);
        request.setHttpMethod(1);
        request.setSuccessObject(new KeyedPagination("actions", FeedItem.class));
        return RequestManager.send(request);
    }

    /**
     * 拒绝好友请求，使请求失效
     */
    public static int denyRequest(String request_id, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/deny"), true, listener);
        request.addParameter("request_id", request_id);
        request.setHttpMethod(1);
        request.setSuccessObject(new KeyedPagination("actions", FeedItem.class));
        return RequestManager.send(request);
    }

    /**
     * 拒绝所有请求更新,使已有的请求失效
     */
    public static int denyAllRequests(KTNetRequestListener listener) {
        // Sends no parameters at all, only the method switch.
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendships/denyall"), true, listener);
        request.setHttpMethod(1);
        request.setSuccessObject(new KeyedPagination("actions", FeedItem.class));
        return RequestManager.send(request);
    }

    /**
     * 获取好友请求列表，返回数据以分页的形式返回
     */
    public static int listFriendRequests(int cursor, int count, long time, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendship_requests/list"), true, listener);
        request.addParameter("cursor", cursor);
        request.addParameter("count", count);
        request.addParameter("time", time);
        // Items under "requests" become FriendRequest objects.
        request.setSuccessObject(new Paginator("requests", FriendRequest.class));
        return RequestManager.send(request);
    }

    /**
     * 根据open_ids来筛选KTNet用户
     */
    public static int listSnsFriends(String snstype, String ids, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/sns_friends/list_by"), true, listener);
        request.addParameter("joingame", 0);
        // friend_type is fixed to 1, and ids travels as one string, so the caller joins the open
        // ids itself.
        request.addParameter("friend_type", 1);
        request.addParameter("ids", ids);
        request.addParameter("snstype", snstype);
        request.setHttpMethod(1);
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * 检查好友请求更新
     */
    public static int checkFriendRequests(long time, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("friendlist/friendship_requests/check"), true, listener);
        request.addParameter("time", time);
        // Unlike listFriendRequests, the reply is read as one FriendRequest object, not a page of
        // them.
        request.setSuccessClass(FriendRequest.class);
        return RequestManager.send(request);
    }

    /**
     * 获得周边或指定经纬度下的附近的活跃用户列表
     */
    public static int listNearbyUsers(double longitude, double latitude, int count, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/user/nearby_list"), true, listener);
        // Coordinates go out as doubles, longitude first, as the nearby page takes them from its
        // Location fix.
        request.addParameter("longitude", longitude);
        request.addParameter("latitude", latitude);
        request.addParameter("count", count);
        // Items become NearbyUser objects; NearbyFriendController casts every item to NearbyUser,
        // so changing this class breaks that page.
        request.setSuccessObject(new Paginator("users", NearbyUser.class));
        return RequestManager.send(request);
    }

    /**
     * 获取活跃用户列表
     */
    public static int listLivelyUsers(int count, KTNetRequestListener listener) {
        // Passes false to createRequest, the same as listUserGames.
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/user/lively_list"), false, listener);
        request.addParameter("count", count);
        request.setSuccessObject(new Paginator("users", UserModel.class));
        return RequestManager.send(request);
    }

    /**
     * 上传通讯录
     */
    public static int uploadAddressBook(String addressbook, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("account/addressbook/upload"), true, listener);
        // The whole address book travels as one string parameter; its format is up to the caller.
        request.addParameter("addressbook", addressbook);
        request.setHttpMethod(1);
        // The upload reply is parsed as a Paginator of PhoneContact under "users".
        request.setSuccessObject(new Paginator("users", PhoneContact.class));
        return RequestManager.send(request);
    }

    /**
     * Reports the device's coordinates; the nearby page calls it with a null listener just before
     * listNearbyUsers, so no result is handled there. The reply is read into EmptyModel, so only
     * success or failure carries meaning.
     */
    public static int uploadLocation(double longitude, double latitude, KTNetRequestListener listener) {
        KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/location/upload"), true, listener);
        request.addParameter("longitude", longitude);
        request.addParameter("latitude", latitude);
        request.setHttpMethod(1);
        request.setSuccessClass(EmptyModel.class);
        return RequestManager.send(request);
    }
}
