/*
 * Keeps app-wide configuration in static fields filled from one JSON document. parseBaseInfo reads
 * the enabled flag, app info, store trigger switches, topic categories and analytics keys, and
 * marks the state parsed and ready on success. It posts a "baseinfo updated" notification whether
 * or not parsing succeeded. saveToPrefs stores the raw JSON Base64-encoded in shared preferences,
 * or only the analytics keys when no JSON is held. loadFromPrefs restores a stored document by
 * running the same parse, so whatever is saved must stay readable by parseBaseInfo.
 */
package com.elmetia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvotec.notification.KTNotification;
import com.lanvotec.notification.KTNotificationCenter;
import com.lanvotec.util.KTLog;
import com.lanvotec.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInfo {
    /**
     * Set as soon as the top-level object parses, even if a later step throws; saveToPrefs stores
     * this text rather than the separate fields.
     */
    public static String baseInfoJson;

    public static int appType;
    public static int gameId;
    public static int gameGroupId;
    // 游戏信息
    public static String appName;
    public static String appIconUrl;
    public static String appDownloadUrl;

    public static String sessionSign;

    public static String analyticsKeyForKt = null;
    public static String analyticsKeyForGame = null;

    public static boolean ready;

    private static boolean parsed;
    private static boolean enabled = true;

    private static Hashtable<Integer, Boolean> storeTriggers = new Hashtable<Integer, Boolean>();

    public static ArrayList<TopicCategory> topicCategories = new ArrayList<TopicCategory>();

    /**
     * True only after a successful parse whose "enabled" value was not exactly "off"; a missing
     * key counts as on.
     */
    public static final boolean isEnabled() {
        return enabled && parsed;
    }

    /**
     * Slots 0 to 3 are mainpage, discussion, userpage and profile, as filled by parseBaseInfo; any
     * other number, or a slot never filled, gives false.
     */
    public static boolean isModuleEnabled(int module) {
        Object obj = storeTriggers.get(module);
        return obj != null ? (Boolean) obj : false;
    }

    private static boolean isOn(String value) {
        // Exact, case-sensitive match, so "ON" or "true" count as off.
        return "on".equals(value);
    }

    /**
     * base info
     */
    public static void parseBaseInfo(String json) {
        // An empty or null string is only logged here; the JSONObject constructor below then
        // throws, the catch logs it, no field changes, and the notification is still posted.
        if (TextUtils.isEmpty(json)) {
            KTLog.d("KTBaseInfo", "Parse KT base info failed! empty string");
        }
        try {
            JSONObject jObject = new JSONObject(json);
            baseInfoJson = json;
            KTLog.v("KTBaseInfo", "-----base info: " + jObject);
            enabled = !"off".equals(jObject.optString("enabled"));
            sessionSign = jObject.optString("s_s");
            JSONObject appinfo = jObject.optJSONObject("app_info");
            // Each section is applied only when present; an absent section leaves the values from
            // any earlier parse in place.
            if (appinfo != null) {
                appType = appinfo.optInt("app_type");
                gameId = appinfo.optInt("game_id");
                gameGroupId = appinfo.optInt("game_groupid");
                appName = appinfo.optString("app_name");
                appIconUrl = appinfo.optString("app_icon_url");
                appDownloadUrl = appinfo.optString("app_download_url");
            }

            JSONObject storeConfig = jObject.optJSONObject("store_config");
            if (storeConfig != null) {
                JSONObject mgJson = storeConfig.optJSONObject("display_storetrigger_in");
                if (mgJson != null) {
                    storeTriggers.put(0, isOn(mgJson.optString("mainpage")));
                    storeTriggers.put(1, isOn(mgJson.optString("discussion")));
                    storeTriggers.put(2, isOn(mgJson.optString("userpage")));
                    storeTriggers.put(3, isOn(mgJson.optString("profile")));
                }
            }

            JSONObject topicjson = jObject.optJSONObject("topic_config");
            if (topicjson != null) {
                JSONArray topicjarray = topicjson.optJSONArray("category_list");
                if (topicjarray != null) {
                    // The old list is cleared only when a new category_list array arrives, so a
                    // document without one keeps the previous categories; getJSONObject throws on
                    // a non-object element, leaving the categories read so far and skipping the
                    // rest of the parse.
                    topicCategories.clear();
                    int topiclen = topicjarray.length();
                    for (int i = 0; i < topiclen; i++) {
                        TopicCategory category = new TopicCategory();
                        category.parse(topicjarray.getJSONObject(i));
                        topicCategories.add(category);
                    }
                }
            }

            JSONObject thirdpartykeys = jObject.optJSONObject("thirdparty_keys");
            if (thirdpartykeys != null) {
                analyticsKeyForKt = thirdpartykeys.optString("analytics_elmetia");
                analyticsKeyForGame = thirdpartykeys.optString("analytics_game");
            }

            // Reached only if nothing above threw; a failure part-way leaves earlier fields
            // updated but parsed and ready unchanged, and the notification below is posted either
            // way, so listeners need isParsed to tell success from failure.
            parsed = true;
            ready = true;
        } catch (Exception e) {
            KTLog.e("KTBaseInfo", "Parse KT base info failed!", e);
        }
        KTNotificationCenter.postNotification(new KTNotification("com.elmetia.notification.baseinfo.updated"));
    }

    public static synchronized void saveToPrefs(Context context) {
        SharedPreferences.Editor editor = PreferenceUtils.getEditor(context);
        // 保存baseinfo，如果有，则分析key等信息则能直接从baseinfo里面获取，不保存
        // 如果没有baseinfo，才存储分析key
        if (!TextUtils.isEmpty(baseInfoJson)) {
            try {
                String jsonBase64;
                jsonBase64 = Base64.encodeToString(baseInfoJson.getBytes("utf-8"), Base64.DEFAULT);
                editor.putString("kt_app_baseinfo", jsonBase64);
            } catch (Exception e) {
            }
        } else {
            if (!TextUtils.isEmpty(analyticsKeyForGame)) {
                editor.putString("kt_analytics_appkey_for_game", analyticsKeyForGame);
            }

            if (!TextUtils.isEmpty(analyticsKeyForKt)) {
                editor.putString("kt_analytics_appkey_for_kt", analyticsKeyForKt);
            }
        }
        PreferenceUtils.commit(editor);
    }

    public static synchronized void loadFromPrefs(Context context) {
        SharedPreferences sp = PreferenceUtils.getPreferences(context);
        String infoBase64 = sp.getString("kt_app_baseinfo", null);
        // A stored document takes priority: it is decoded and parsed, and the method returns
        // without reading the separately stored analytics keys, even if that parse fails;
        // malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        if (!TextUtils.isEmpty(infoBase64)) {
            byte[] base64Data = Base64.decode(infoBase64, Base64.DEFAULT);
            String json;
            try {
                json = new String(base64Data, "utf-8");
                parseBaseInfo(json);
                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        analyticsKeyForKt = sp.getString("kt_analytics_appkey_for_kt", null);
        analyticsKeyForGame = sp.getString("kt_analytics_appkey_for_game", null);
    }

    public static boolean isParsed() {
        return parsed;
    }

    public static class TopicCategory {
        public int id;
        public String name;

        public void parse(JSONObject json) {
            if (json != null) {
                id = json.optInt("id");
                name = json.optString("name");
            }
        }
    }

}
