/*
 * A reply to a topic parsed from JSON, carrying a nested creator, an image URL list and, when
 * sent, the topic itself via Topic.parse. parse builds one from an object with no raw text, which
 * is how FeedItem fills its reply field.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复类
 * 
 *
 */
public class Reply implements CellModel, JsonModel {

    /** 回复ID */
    public String replyId;

    /** 讨论ID */
    public long topicId;

    /** 创建者 */
    public UserModel creator;

    /** 创建时间 */
    public long createTime;

    /** 内容 */
    public String content;

    /** 点赞数 */
    public int likeCount;
    
    /**
     * 点踩数
     */
    public int dislikeCount;

    /** 图片链接 */
    public ArrayList<String> images;

    /**
     * 讨论
     */
    public Topic topic;
    
    @Override
    public String getId() {
        return replyId;
    }

    public static final Reply parse(JSONObject jsonObj) {
        Reply reply = new Reply();
        reply.fromJSON(jsonObj, null);
        return reply;
    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        if (jsonObj != null) {
            replyId = jsonObj.optString("reply_id");
            topicId = jsonObj.optLong("topic_id");
            content = jsonObj.optString("content");
            JSONObject userJson = jsonObj.optJSONObject("creator");
            if (userJson != null) {
                creator = UserModel.parse(userJson);
            }
            // create_time arrives in seconds and is stored in milliseconds: 1500 becomes 1500000,
            // a missing key 0.
            createTime = jsonObj.optLong("create_time") * 1000;
            likeCount = jsonObj.optInt("like_count");
            dislikeCount = jsonObj.optInt("dislike_count");
            JSONArray imageJson = jsonObj.optJSONArray("images");
            int length = imageJson == null ? 0 : imageJson.length();
            // A fresh list on each parse that stays empty when the images array is absent; each
            // entry is the url field of one element object.
            images = new ArrayList<String>();
            for (int i = 0; i < length; i++) {
                String imageUrl = imageJson.optJSONObject(i).optString("url");
                images.add(imageUrl);
            }
            
            // The topic is parsed only when a nested object is present; otherwise any earlier
            // value stays.
            JSONObject jTopic = jsonObj.optJSONObject("topic");
            if (jTopic != null) {
                topic = Topic.parse(jTopic);
            }
        }
    }
}
