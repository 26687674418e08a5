/*
 * A user plus distance and friend flag, filling the inherited UserModel fields straight from one
 * JSON object; parsing leaves extraUser untouched.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

public class NearbyUser extends UserModel implements CellModel, JsonModel {

	public UserModel extraUser = new UserModel();

	public Long distance;

	public int isFriend;

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		if (jsonObj != null) {
			distance = jsonObj.optLong("distance");
			isFriend = jsonObj.optInt("is_friend");
			userId = jsonObj.optString("user_id");
			nickname = jsonObj.optString("nickname");
			username = jsonObj.optString("username");
			int sex = jsonObj.optInt("gender");
			// Gender values of 3 and above become 0, so 5 is stored as 0 while 1 and 2 pass
			// through.
			if (sex >= 3) {
				sex = 0;
			}
			gender = sex;
			headUrl = jsonObj.optString("head_url");
		}
	}

	@Override
	public String getId() {
		return userId;
	}
}
