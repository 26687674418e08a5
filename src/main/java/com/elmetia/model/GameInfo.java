/*
 * Game details read from JSON into private fields exposed only through getters; parse creates and
 * fills one in a single call.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

/**
 * 游戏详细信息
 * 
 *
 */
public class GameInfo implements CellModel, JsonModel {

	private String id;

	private String iconUrl;

	private String downloadUrl;

	private String description;

	private String name;

	public static final GameInfo parse(JSONObject jsonObj) {
		GameInfo gameModel = new GameInfo();
		gameModel.bindJson(jsonObj);
		return gameModel;
	}

	void bindJson(JSONObject jsonObj) {
		// Passes an empty raw text, which fromJSON does not read.
		fromJSON(jsonObj, "");
	}

	@Override
	public String getId() {
		return id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		// Requires a non-null object; missing keys read as empty strings.
		id = jsonObj.optString("id");
		name = jsonObj.optString("name");
		description = jsonObj.optString("description");
		iconUrl = jsonObj.optString("icon_url");
		downloadUrl = jsonObj.optString("download_url");
	}
}
