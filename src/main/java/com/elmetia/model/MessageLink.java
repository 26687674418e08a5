/*
 * Reads a message id and link scheme from the nested contents object of the given JSON.
 */
package com.elmetia.model;

import com.elmetia.core.CellModel;

import org.json.JSONObject;

public class MessageLink implements CellModel, JsonModel {

    public int msgId;

    public String linkScheme;

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        // Requires both the object and its contents object to be present.
        JSONObject contentJson = jsonObj.optJSONObject("contents");
        msgId = contentJson.optInt("msg_id");
        linkScheme = contentJson.optString("link_schems");
    }

}
