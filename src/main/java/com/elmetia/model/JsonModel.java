/*
 * Fills a model from a JSON object; the raw text may be null.
 */
package com.elmetia.model;

import org.json.JSONObject;

public interface JsonModel {
    public void fromJSON(JSONObject jsonObj, String originalJson);
}
