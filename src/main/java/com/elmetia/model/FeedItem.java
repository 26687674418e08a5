/*
 * A feed event holding its type, creation time, acting user and the topic and reply it concerns,
 * parsed from one JSON object through the nested models' parse methods.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

public class FeedItem implements CellModel, JsonModel {

	/**
	 * 类型
	 */
	public String type;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 发起者
	 */
	public UserModel actor;
	/**
	 * 讨论/话题
	 */
	public Topic topic;
	/**
	 * 评论
	 */
	public Reply reply;
	
	@Override
	public String getId() {
		return null;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		// Requires a non-null object; nested parts are parsed only when present, so absent ones
		// keep their earlier values.
		type = jsonObj.optString("type");
		createTime = jsonObj.optString("create_time");
		JSONObject jActor = jsonObj.optJSONObject("actor");
		if (jActor != null) {
			actor = UserModel.parse(jActor);
		}
		
		JSONObject jTopic = jsonObj.optJSONObject("topic");
		if (jTopic != null) {
			topic = Topic.parse(jTopic);
		}
		JSONObject jReply = jsonObj.optJSONObject("reply");
		if (jReply != null) {
			reply = Reply.parse(jReply);
		}
	}
}
