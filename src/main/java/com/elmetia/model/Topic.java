/*
 * A discussion topic parsed from JSON, with a nested creator, times sent in seconds kept both as
 * sent and in milliseconds, flag integers turned into booleans, and an image URL list. parse
 * builds a topic from an object with no raw text, and getId derives the cell id from topicId.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题类
 * 
 *
 */
public class Topic implements CellModel, JsonModel {

    /** 话题ID */
    public long topicId;

    /** 发布平台 */
    public String platform;

    /** 创建者 */
    public UserModel creator;

    /** 内容 */
    public String content;

    /** 点赞数 */
    public int likeCount;

    /** 创建时间 毫秒值 */
    public long createTime;

    /** 创建时间 秒值 */
    public long createTimeSeconds;

    /** 修改时间 毫秒值 */
    public long modifyTime;

    /** 修改时间 秒值 */
    public long modifyTimeSeconds;

    /** 是否置顶 */
    public boolean topped;

    public boolean locked;

    /** 图片链接 */
    public ArrayList<String> images;

    /** 内容链接 */
    public String url;

    /** 回复数 */
    public int replyCount;

    public static Topic parse(JSONObject jsonObj) {
        Topic topicModel = new Topic();
        topicModel.fromJSON(jsonObj, null);
        return topicModel;
    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        if (jsonObj != null) {
            platform = jsonObj.optString("platform");
            topicId = jsonObj.optLong("topic_id");
            JSONObject userJson = jsonObj.optJSONObject("creator");
            if (userJson != null) {
                creator = UserModel.parse(userJson);
            }
            content = jsonObj.optString("content");
            likeCount = jsonObj.optInt("like_count");
            //传递过来的时间是单位为秒
            createTimeSeconds = jsonObj.optLong("create_time");
            // The millisecond copy is the second value times 1000: 1500 seconds give createTime
            // 1500000, and missing keys give 0 for both.
            createTime = createTimeSeconds * 1000;
            modifyTimeSeconds = jsonObj.optLong("modify_time");
            modifyTime = modifyTimeSeconds * 1000;
            // Any positive number counts as true; 0, negative or missing values give false.
            topped = jsonObj.optInt("topped") > 0 ? true : false;
            locked = jsonObj.optInt("locked") > 0 ? true : false;
            url = jsonObj.optString("url");
            JSONArray imageJson = jsonObj.optJSONArray("images");
            if (imageJson != null) {
                images = new ArrayList<String>();
                for (int i = 0; i < imageJson.length(); i++) {
                    String imageUrl = imageJson.optJSONObject(i).optString("url");
                    images.add(imageUrl);
                }
            } else {
                // Reached without an images array: the url becomes the only image, and since
                // optString returns an empty string rather than null for a missing key, this check
                // passes even then and leaves one empty entry.
                if (url != null) {
                    images = new ArrayList<String>();
                    images.add(url);
                }
            }
            replyCount = jsonObj.optInt("reply_count");
        }
    }

    @Override
    public String getId() {
        // Topic 42 gives "42"; a topic never parsed gives "0".
        return String.valueOf(topicId);
    }
}
