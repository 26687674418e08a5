/*
 * A phone contact parsed from JSON; the matching user's id and nickname go into the UserModel
 * created with the contact, while parsing does not set displayName, contactFlag or selected.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

/**
 * 手机联系人
 * 
 *
 */
public class PhoneContact implements CellModel, JsonModel {

	public String phoneNumber;

	public String phoneRegionCode;

	public UserModel user = new UserModel();

	public String displayName;

	public int isFriend;

	public int contactFlag;

	public boolean selected = false;

	@Override
	public String getId() {
		return null;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		if (jsonObj != null) {
			phoneNumber = jsonObj.optString("phone_number");
			phoneRegionCode = jsonObj.optString("phone_regioncode");
			user.userId = jsonObj.optString("user_id");
			user.nickname = jsonObj.optString("nickname");
			isFriend = jsonObj.optInt("is_friend");
		}
	}
}
