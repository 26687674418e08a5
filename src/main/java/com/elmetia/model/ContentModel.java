/*
 * Wraps one text read from the "content" key; getId returns null because the model has no id.
 */
package com.elmetia.model;

import org.json.JSONObject;

import com.elmetia.core.CellModel;

public class ContentModel implements CellModel, JsonModel {

    private String content;

    @Override
    public String getId() {
        return null;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        // The data string is ignored, and only json is read.
        if (null != json) {
            content = json.optString("content");
        }
    }

}
