/*
 * Holds the success_count from a result object; a missing key gives 0 and a null object leaves the
 * count as it was.
 */
package com.elmetia.model;

import org.json.JSONObject;

public class SuccessResult implements JsonModel {

    public int successCount;

    public SuccessResult() {

    }

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        if (jsonObj != null) {
            successCount = jsonObj.optInt("success_count");
        }
    }
}
