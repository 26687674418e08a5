/*
 * Parses a paged message reply into models of the item class and records the last message id. When
 * the reply gives no usable id, the first item's id is used instead.
 */
package com.elmetia.response.model;

import android.text.TextUtils;

import com.lanvotec.util.KTLog;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Message2;
import com.elmetia.model.Paginator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameInformPagination extends Paginator {
	public String lastMsgId;
	public GameInformPagination(String listKey, Class itemClass) {
		super(listKey, itemClass);
	}
	
	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		super.fromJSON(jsonObj, jsonStr);
		
		lastMsgId = jsonObj.optString("last_msg_id");
		
		JSONArray contentArray = jsonObj.optJSONArray(listKey);
		int len = contentArray == null ? 0 : contentArray.length();
		// Starts a fresh list, so items hold only this reply's entries. An instantiation failure
		// is logged and skips just that entry.
		items = new ArrayList<JsonModel>();
		for (int i = 0; i < len; i++) {
			if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
				try {
					JsonModel model = (JsonModel) itemClass.newInstance();
					model.fromJSON(contentArray.optJSONObject(i), null);
					items.add(model);
					// When last_msg_id is missing, empty or "0", the first parsed item's msgId is
					// used. This needs the item class to be Message2, and it is skipped if the
					// first entry failed to instantiate.
					if(i == 0){
						if(TextUtils.isEmpty(lastMsgId) || "0".equals(lastMsgId)){
							lastMsgId = ((Message2)model).msgId;
						}
					}
				} catch (InstantiationException e) {
					KTLog.d("KTGameInformPagination", "", e);
				} catch (IllegalAccessException e) {
					KTLog.d("KTGameInformPagination", "", e);
				}
			}
		}
	}
}
