/*
 * Parses a paged reward reply together with its message id and signature, and checks that
 * signature against the parsed items.
 */
package com.elmetia.response.model;

import com.lanvotec.util.HashUtil;
import com.lanvotec.util.KTLog;
import com.elmetia.core.AppContext;
import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.open.KTRewardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRewardsPagination extends Paginator {

	public GameRewardsPagination(String listKey, Class itemClass) {
		super(listKey, itemClass);
	}

	public String	msgId;
	public String	signature;

	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		super.fromJSON(jsonObj, jsonStr);

		msgId = jsonObj.optString("msg_id");
		signature = jsonObj.optString("signature");

		JSONArray contentArray = jsonObj.optJSONArray(listKey);
		int len = contentArray == null ? 0 : contentArray.length();
		// The list is rebuilt on each parse. An entry that fails to instantiate is logged and left
		// out, which also leaves it out of the string that verifySignature builds.
		items = new ArrayList<JsonModel>();
		for (int i = 0; i < len; i++) {
			if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
				try {
					JsonModel model = (JsonModel) itemClass.newInstance();
					model.fromJSON(contentArray.optJSONObject(i), null);
					items.add(model);
				} catch (InstantiationException e) {
					KTLog.d("KTGameRewardsPagination", "", e);
				} catch (IllegalAccessException e) {
					KTLog.d("KTGameRewardsPagination", "", e);
				}
			}
		}

	}

	/**
	 * 验证signature是否合法
	 */
	public boolean verifySignature() {

		// Joins typeId%3Dvalue pairs with %26 in item order, puts msgId and then the app secret in
		// front, hashes with HashUtil.hash and compares the result with the signature
		// case-insensitively. For example, msgId m1 with items (gold,5) and (gem,2) hashes secret
		// + "m1gold%3D5%26gem%3D2". Every item must be a KTRewardItem.
		ArrayList<JsonModel> contents = this.getItems();
		String baseString = "";
		boolean isFirst = true;
		for (JsonModel item : contents) {
			baseString += ((isFirst ? "" : "%26") + ((KTRewardItem) item).getTypeId() + "%3D" + ((KTRewardItem) item).getValue());
			isFirst = false;
		}

		baseString = msgId + baseString;
		String appSecret = AppContext.getAppSecret();
		String encodedString = appSecret + baseString;

		String signString = HashUtil.hash(encodedString);

		return signString.equalsIgnoreCase(signature);

	}
}
