/*
 * A message item read from JSON; toJSON writes back every key fromJSON reads, so a message can be
 * stored as JSON and parsed again later, and the private clicked value, which has no accessor,
 * travels only through that round trip.
 */
package com.elmetia.model;

import android.text.TextUtils;

import com.lanvotec.util.JsonUtils;
import com.elmetia.core.CellModel;

import org.json.JSONObject;

/**
 * 消息模型
 * 
 *
 */
public class Message2 implements CellModel, JsonModel {

    /**
     * 消息Id
     */
    public String msgId;

    /**
     * 消息类型
     */
    public String type;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 消息提示文字
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 下载链接
     */
    public String downloadUrl;

    /**
     * 图标链接
     */
    public String iconUrl;

    /**
     * 提醒等级
     */
    public int alertLevel;

    /**
     * 消息状态
     */
    public String status;

    public String buttonTitle;

    /**
     * 是否已经点击过
     */
    private int clicked;

    /** 是否需要隐藏 */
    public boolean hidden = false;

    @Override
    public String getId() {
        return msgId;
    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        // JsonUtils uses the passed object and parses the raw JSON text only when there is none.
        JSONObject message = JsonUtils.toJSONObject(originalJson, jsonObj);
        if (message != null) {
            msgId = message.optString("msg_id");
            type = message.optString("type");
            // create_time may arrive as a string or a number; optString gives its text either way,
            // so "1500" or 1500 both become 1500. A missing key leaves createTime unchanged, and
            // non-numeric text throws NumberFormatException out of fromJSON.
            String createTimeStr = message.optString("create_time");
            if (!TextUtils.isEmpty(createTimeStr)) {
                createTime = Long.parseLong(createTimeStr);
            }
            title = message.optString("title");
            content = message.optString("content");
            downloadUrl = message.optString("download_url");
            iconUrl = message.optString("icon_url");
            alertLevel = message.optInt("alert_level");
            status = message.optString("status");
            clicked = message.optInt("clicked");
            buttonTitle = message.optString("button_title");
        }
    }

    /**
     * A null String field is not stored, since put with a null value removes the key; fromJSON
     * then reads it back as an empty string.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        // put throws only for a null name or a non-finite number, and none of these keys or values
        // is either.
        try {
            object.put("msg_id", msgId);
            object.put("type", type);
            object.put("create_time", createTime);
            object.put("title", title);
            object.put("content", content);
            object.put("download_url", downloadUrl);
            object.put("icon_url", iconUrl);
            object.put("alert_level", alertLevel);
            object.put("status", status);
            object.put("button_title", buttonTitle);
            object.put("clicked", clicked);
        } catch (Exception e) {
        }
        return object;
    }
}
