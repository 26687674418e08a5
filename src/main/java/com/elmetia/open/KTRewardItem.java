package com.elmetia.open;

import com.elmetia.model.JsonModel;

import org.json.JSONObject;

/**
 * One reward of a game message: its type and amount.
 */
public class KTRewardItem implements JsonModel {
	private String typeId;
	private String value;

	@Override
	public void fromJSON(JSONObject json, String originalJson) {
		// A null object leaves both fields null. A missing key reads as an empty string, because
		// optString returns that.
		if (json != null) {
			typeId = json.optString("type_id");
			value = json.optString("value");
		}
	}

	public String getTypeId() {
		return typeId;
	}

	public String getValue() {
		return value;
	}
}
