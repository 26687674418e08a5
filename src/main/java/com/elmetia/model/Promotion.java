/*
 * A promoted app parsed from JSON: icon, title, description, download address and a list of
 * screenshot URLs.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宣传
 * 
 *
 */
public class Promotion implements CellModel, JsonModel {

	/** 图标 */
	public String iconUrl;

	/** 标题 */
	public String title;

	/** 描述 */
	public String description;

	/** 下载地址 */
	public String downloadUrl;

	/** 截图 */
	public ArrayList<String> screenshots;

	@Override
	public String getId() {
		return null;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		if (jsonObj != null) {
			iconUrl = jsonObj.optString("icon_url");
			title = jsonObj.optString("title");
			description = jsonObj.optString("description");
			downloadUrl = jsonObj.optString("download_url");

			JSONArray images = jsonObj.optJSONArray("screenshots");
			// screenshots is rebuilt on each parse and is empty when the array is absent; each
			// entry is the url field of one element object, so [{"url":"a"},{"url":"b"}] gives [a,
			// b].
			int count = images == null ? 0 : images.length();
			screenshots = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				String imageUrl = images.optJSONObject(i).optString("url");
				screenshots.add(imageUrl);
			}
		}
	}
}
