/*
 * Parses a paged reply that also carries a required count, a request id and a target user id. Its
 * total is derived from the number of items parsed.
 */
package com.elmetia.response.model;

import com.lanvotec.util.KTLog;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeyedPagination extends Paginator {
    public int requireCount;
	public String  requestId;
	public String	targetUserId;
	
	public KeyedPagination(String listKey, Class itemClass) {
		super(listKey, itemClass);
	}

    /**
     * When requireCount divides nextCursor, one is added to the item count. For example, with
     * require_count 20 a next cursor of 40 gives items plus one, while 45 gives the item count
     * alone. items must be set, as fromJSON does.
     */
    @Override
    public int getTotal() {
        // A reply without require_count leaves it 0, and the total is then the items alone.
        if (requireCount != 0 && nextCursor % requireCount == 0) {
            return items.size() + 1;
        }
        return items.size();
    }

	
	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		super.fromJSON(jsonObj, jsonStr);
		requireCount = jsonObj.optInt("require_count");
		requestId = jsonObj.optString("request_id");
		targetUserId = jsonObj.optString("target_user_id");
		
		JSONArray jsonArray = jsonObj.optJSONArray(listKey);
		int len = jsonArray == null ? 0 : jsonArray.length();
        // Rebuilt on each parse. getTotal counts this list, so only entries that instantiated are
        // counted.
        items = new ArrayList<JsonModel>();
		for (int i = 0; i < len; i++) {
			if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
				try {
					JsonModel model = (JsonModel) itemClass.newInstance();
					model.fromJSON(jsonArray.optJSONObject(i), null);
					items.add(model);
				} catch (InstantiationException e) {
					KTLog.d("KTFriendsActionPagination", "", e);
				} catch (IllegalAccessException e) {
					KTLog.d("KTFriendsActionPagination", "", e);
				}
			}
		}

	}
}
