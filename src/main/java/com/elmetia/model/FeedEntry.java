/*
 * A feed cell whose content is picked by the type field: "topic" builds a Topic and "promotion" a
 * Promotion, both from the same object; any other type leaves item unchanged, which is null on a
 * new entry.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

/**
 * 信息流项
 * 
 *
 */
public class FeedEntry implements CellModel, JsonModel {

	public CellModel item;

	@Override
	public String getId() {
		return null;
	}

	@Override
	public void fromJSON(JSONObject jsonObj, String originalJson) {
		if (jsonObj != null) {
			String type = jsonObj.optString("type");

			if ("topic".equals(type)) {
				item = new Topic();
				((Topic) item).fromJSON(jsonObj, originalJson);
			} else if ("promotion".equals(type)) {
				item = new Promotion();
				((Promotion) item).fromJSON(jsonObj, originalJson);
			}
		}
	}
}
