/*
 * Counts of replies and likes for topics, images and replies, plus a time value, parsed from one
 * JSON object; getters expose the time and the topic and reply counts.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

public class ReplyStats implements CellModel, JsonModel {

    private int topicReplyCount; // 话题回复数
    private int topicLikeCount; // 话题赞数
    private int imageReplyCount; // 图片回复数
    private int imageLikeCount; // 图片赞数
    private int replyLikeCount; // 回复赞数量

    private long time;

    public ReplyStats() {

    }

    @Override
    public String getId() {
        // Returns null; no id is parsed for these stats.
        return null;
    }

    public long getTime() {
        return time;
    }

    public int getTopicReplyCount() {
        return topicReplyCount;
    }

    public int getTopicLikeCount() {
        return topicLikeCount;
    }

    public int getReplyLikeCount() {
        return replyLikeCount;
    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        // Missing keys read as 0; a null object leaves every field at its previous value.
        if (jsonObj != null) {
            topicReplyCount = jsonObj.optInt("topic_reply_count");
            topicLikeCount = jsonObj.optInt("topic_like_count");
            imageReplyCount = jsonObj.optInt("image_reply_count");
            imageLikeCount = jsonObj.optInt("image_like_count");
            replyLikeCount = jsonObj.optInt("reply_like_count");

            time = jsonObj.optLong("time");
        }
    }

}
