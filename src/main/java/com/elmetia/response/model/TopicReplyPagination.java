/*
 * Parses one page of topic replies into models of the given item class and records the id of the
 * topic they belong to.
 */
package com.elmetia.response.model;

import com.lanvotec.util.KTLog;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicReplyPagination extends Paginator {
	public TopicReplyPagination(String itemKey, Class itemClass) {
		super(itemKey, itemClass);
	}

	public String	topicId;
	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		super.fromJSON(jsonObj, jsonStr);
		topicId = jsonObj.optString("topic_id");
		
		JSONArray topicReplyArray = jsonObj.optJSONArray(listKey);
		int len = topicReplyArray == null ? 0 : topicReplyArray.length();
		// Each parse starts a new list. If itemClass is null or not a JsonModel, every entry is
		// skipped; an instantiation failure is logged and drops only that entry.
		items = new ArrayList<JsonModel>();
		for (int i = 0; i < len; i++) {
			if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
				try {
					JsonModel model = (JsonModel) itemClass.newInstance();
					model.fromJSON(topicReplyArray.optJSONObject(i), null);
					items.add(model);
				} catch (InstantiationException e) {
					KTLog.d("KTTopicReplyPagination", "", e);
				} catch (IllegalAccessException e) {
					KTLog.d("KTTopicReplyPagination", "", e);
				}
			}
		}

	}
}
