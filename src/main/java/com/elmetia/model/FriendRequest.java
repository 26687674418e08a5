/*
 * A friend request read from JSON, with the requester parsed through UserModel.parse when a user
 * object is present; its id as a cell is the request id.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

/**
 * 好友请求
 * 
 *
 */
public class FriendRequest implements CellModel, JsonModel {

	/** 请求Id */
	public String requestId;

	/** 创建时间 */
	public String createAt;

	/** 请求数 */
	public int requestCount;

	/** 时间 */
	public long time;

	/** 用户信息 */
	public UserModel user;

	@Override
	public String getId() {
		return requestId;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		// Requires a non-null object; missing numbers read as 0 and missing strings as empty.
		requestId = jsonObj.optString("request_id");
		createAt = jsonObj.optString("create_at");
		requestCount = jsonObj.optInt("request_count");
		time = jsonObj.optLong("time");
		JSONObject userObj = jsonObj.optJSONObject("user");
		if (userObj != null) {
			user = UserModel.parse(userObj);
		}
	}
}
