/*
 * Represents a user account. fromJSON fills the model from server JSON and toJSON writes the same
 * keys back, so a model can be turned into text by toString and restored by parse. After parsing,
 * the per-user receive flag is loaded from shared preferences under a key built from userId.
 * mergeFrom folds a newer partial profile into an existing one. For the logged-in user, getAvatar
 * caches a thumbnail that is loaded in the background and announced by a notification.
 */
package com.elmetia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanvotec.notification.Notification;
import com.lanvotec.notification.NotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PreferenceUtils;
import com.lanvotec.util.bitmap.BitmapLoadListener;
import com.elmetia.core.AppContext;
import com.elmetia.core.CellModel;
import com.elmetia.tools.ImageLoader;
import com.elmetia.login.LoginManager;
import com.elmetia.open.KTUser;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.elmetia.tools.UrlUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements CellModel, JsonModel, Cloneable {

    public boolean newRegistered;
    /**
     * Defaults to true; loadReceiveStatus turns it false only when the stored preference is 2.
     */
    public boolean receiveNewStatus = true;
    public boolean needPresentNickname;

    /**
     * Read as a flag: hasPassword is true for any positive value.
     */
    public int password;
    public int snsCount;
    public int replyCount;
    public int topicCount;
    public int topicFollowCount;
    public int beLikedCount;
    public int friendCount;

    public long lastLikeDate;
    /**
     * Derived from lastLikeDate in milliseconds, so 1500 seconds becomes 1500000; toJSON does not
     * write it.
     */
    public long lastLikeTime;

    public String userId;
    public String gameUserId;
    public String nickname;
    public String headUrl;
    public String phoneNumber;
    public String phoneRegionCode;
    public String city;
    public int gender = 0;

    public String userToken;
    public String remark;
    public String username;
    public String email;

    // 保存服务端返回的sns_type字符串
    public String snsType = null;

    /**
     * Lets loadAvatar skip new requests while one is still pending; the load callback resets it.
     */
    private boolean avatarLoading;
    /**
     * Cached avatar of the current user; the load callback fills it and clearAvatar drops it.
     */
    private Bitmap avatarBitmap;

    /*
     * key – sns_type value – sns_id
     */
    public Hashtable<String, String> snsList = new Hashtable<String, String>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which is a shallow Object.clone, so the clone shares snsList and
        // avatarBitmap with this instance.
        return copy();
    }

    public static final UserModel parse(JSONObject json) {
        UserModel user = new UserModel();
        // A null json yields a model that holds only its default field values.
        user.fromJSON(json, null);

        return user;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            // Null string fields are left out of the output, because org.json removes a key when
            // it is put with null.
            json.put("user_token", userToken);
            json.put("user_id", userId);
            json.put("nickname", nickname);
            json.put("username", username);
            json.put("gender", gender);
            json.put("email", email);
            json.put("head_url", headUrl);
            json.put("city", city);
            json.put("reply_count", replyCount);
            json.put("topic_count", topicCount);
            json.put("topic_follow_count", topicFollowCount);
            json.put("be_liked_count", beLikedCount);
            json.put("password", password);
            // Kept and written in seconds, as the server sends it.
            json.put("last_like_date", lastLikeDate);
            json.put("login_user_id", gameUserId);
            // Nested as {"count": n}, matching how fromJSON reads friends.
            json.put("friends", new JSONObject().put("count", friendCount));
            // Written as 1 or 0, which fromJSON reads back as positive or not.
            json.put("require_nickname", needPresentNickname ? 1 : 0);
            json.put("phone_number", phoneNumber);
            json.put("phone_regioncode", phoneRegionCode);

            JSONObject sns_list = new JSONObject();
            for (Enumeration<String> keys = snsList.keys(); keys.hasMoreElements(); ) {
                String key = keys.nextElement();
                sns_list.put(key, snsList.get(key));
            }
            json.put("sns_list", sns_list);
            json.put("sns_type", snsType);
        } catch (JSONException e) {
            // On a JSONException the object is returned with the keys put before the failure.
            KTLog.e("UserModel", "toJson failed", e);
        }

        return json;
    }

    public String getGenderLabel(Context ctx) {
        // 1 maps to male and 2 to female. Any other value maps to unknown, including the 0 that
        // fromJSON uses for out-of-range input.
        return ctx.getString((gender == 1) ? StringRes.genderMale : ((gender == 2) ? StringRes.genderFemale : StringRes.genderUnknown));
    }

    @Override
    public String getId() {
        return this.userId;
    }

    public UserModel copy() {
        UserModel ret = null;
        try {
            // Object.clone copies fields shallowly. Because the class implements Cloneable the
            // catch is not expected to run; if it did, the result would be null.
            ret = (UserModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public KTUser toKTUser() {
        KTUser user = new KTUser();
        user.setCity(city);
        user.setGender(gender);
        user.setHeaderUrl(headUrl);
        user.setNickname(nickname);
        user.setUserId(userId);
        user.setGameUserId(gameUserId);
        user.setNeedPresentNickname(needPresentNickname);
        return user;
    }

    @Override
    public String toString() {
        JSONObject json = toJSON();
        return json.toString();
    }


    public void loadReceiveStatus(Context c) {
        if (c != null) {
            // The key is the prefix plus userId; a null userId is added as the text "null".
            String key = "receive_new_status" + userId;
            SharedPreferences preference = PreferenceUtils.getPreferences(c);
            int value = preference.getInt(key, 0);
            // Only a stored 2 means off; both 1 and the default 0 for an unsaved key mean on.
            receiveNewStatus = value == 2 ? false : true;
        }
    }

    public void saveReceiveStatus(Context c) {
        if (c != null) {
            String key = "receive_new_status" + userId;
            SharedPreferences.Editor editor = PreferenceUtils.getEditor(c);
            // Stored as 1 for on and 2 for off, so that 0 still means unset when read back.
            editor.putInt(key, receiveNewStatus ? 1 : 2);
            PreferenceUtils.commit(editor);
        }
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        if (json != null) {
            userId = json.optString("user_id");
            nickname = json.optString("nickname");
            username = json.optString("username");
            gender = json.optInt("gender");
            // Values of 3 and above are reset to 0 (unknown); negative values pass through and are
            // also labelled unknown.
            if (gender >= 3) {
                gender = 0;
            }
            email = json.optString("email");
            headUrl = json.optString("head_url");
            int value = json.optInt("require_nickname");
            this.needPresentNickname = value > 0 ? true : false;
            city = json.optString("city");
            replyCount = json.optInt("reply_count");
            topicCount = json.optInt("topic_count");
            topicFollowCount = json.optInt("topic_follow_count");
            beLikedCount = json.optInt("be_liked_count");
            lastLikeDate = json.optLong("last_like_date");
            // lastLikeDate arrives in seconds, and multiplying by 1000 gives milliseconds.
            lastLikeTime = lastLikeDate * 1000;
            userToken = json.optString("user_token");
            password = json.optInt("password");
            gameUserId = json.optString("login_user_id");
            phoneNumber = json.optString("phone_number");
            phoneRegionCode = json.optString("phone_regioncode");

            value = json.optInt("new_registered");
            this.newRegistered = value > 0 ? true : false;

            // friendCount keeps its previous value when friends is absent.
            JSONObject friends = (JSONObject) json.opt("friends");
            if (friends != null) {
                friendCount = friends.optInt("count");
            }

            // Cleared first so that keys from an earlier parse do not linger; the table may also
            // be shared with clones made by copy.
            snsList.clear();
            snsType = json.optString("sns_type");
            JSONObject sns_list = json.optJSONObject("sns_list");
            if (sns_list != null && sns_list.length() > 0) {
                Iterator keys = sns_list.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String val = sns_list.optString(key);
                    // Entries with an empty sns_id are skipped, so they neither appear in snsList
                    // nor count in snsCount.
                    if (!TextUtils.isEmpty(val)) {
                        snsList.put(key, val);
                    }
                }
            }
            snsCount = snsList.size();
            // Runs last because the preference key depends on the userId set above.
            loadReceiveStatus(AppContext.getContext());
        }
    }

    public boolean isCurrentUser() {
        // False when nobody is logged in; otherwise it compares the logged-in user's id with this
        // one using equals.
        return LoginManager.isLoggedIn() ? LoginManager.getCurrentUser().userId.equals(userId) : false;
    }

    public Bitmap getAvatar() {
        // Only the current user gets an avatar. The first call starts a background load and
        // returns null, and later calls return the cached bitmap once it has arrived; other users
        // always get null.
        if (isCurrentUser()) {
            if (avatarBitmap != null) {
                return avatarBitmap;
            } else {
                loadAvatar();
            }
        }
        return null;
    }

    public void mergeFrom(UserModel o) {
        if (o != null) {
            // Non-empty strings and positive ints from o replace the current values, while empty
            // strings and zero or negative ints keep them. For example, o.topicCount 0 with
            // this.topicCount 5 leaves 5, so a gender of 0 in o cannot reset a known gender.
            this.headUrl = pickString(o.headUrl, this.headUrl);
            this.nickname = pickString(o.nickname, this.nickname);
            this.beLikedCount = pickInt(o.beLikedCount, this.beLikedCount);
            this.topicCount = pickInt(o.topicCount, this.topicCount);
            this.city = pickString(o.city, this.city);
            this.replyCount = pickInt(o.replyCount, this.replyCount);
            this.email = pickString(o.email, this.email);
            this.friendCount = pickInt(o.friendCount, this.friendCount);
            this.gender = pickInt(o.gender, this.gender);
            this.password = pickInt(o.password, this.password);
            this.snsCount = pickInt(o.snsCount, this.snsCount);
            this.username = pickString(o.username, this.username);
            this.topicFollowCount = pickInt(o.topicFollowCount, this.topicFollowCount);
            this.userId = pickString(o.userId, this.userId);
            // The two booleans are copied from o unconditionally, even when false.
            this.needPresentNickname = o.needPresentNickname;
            this.newRegistered = o.newRegistered;
        }
    }

    private static String pickString(String update, String origin) {
        return TextUtils.isEmpty(update) ? origin : update;
    }

    private static int pickInt(int update, int origin) {
        return update <= 0 ? origin : update;
    }

    public void clearAvatar() {
        // Dropping the cache makes the next getAvatar call start a fresh load.
        avatarBitmap = null;
    }

    private synchronized void loadAvatar() {
        // Uses the avatarLoading flag under the lock, so repeated getAvatar calls during a pending
        // load do not start another one.
        if (!avatarLoading && !TextUtils.isEmpty(headUrl)) {
            avatarLoading = true;

            ImageLoader.getInstance().loadBitmap(UrlUtils.getThumbnailUrl(headUrl, 120, 120), new BitmapLoadListener() {

                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    if (bitmap != null) {
                        avatarBitmap = bitmap;
                        // Posted only for a non-null bitmap and carries that bitmap as its data,
                        // so listeners can refresh the avatar.
                        Notification notification = new Notification("elmetia.notification.account.useravatarchanged");
                        notification.data = (bitmap);
                        NotificationCenter.postNotification(notification);
                    }
                    // Reset even when the bitmap is null, so a later getAvatar call can retry.
                    avatarLoading = false;
                }

                @Override
                public void onLoadStart() {
                }
            });

        }
    }

    public boolean hasPassword() {
        return password > 0;
    }

    /**
     * 获取第三方账号sns_id.
     *
     * @param snsType 第三方账号
     * @return 账号id
     */
    public String getSnsAccount(String snsType) {
        // Returns the sns_id stored for the given sns_type, or null if none is stored; a null key
        // makes Hashtable.get throw NullPointerException.
        return snsList != null ? snsList.get(snsType) : null;
    }
}
