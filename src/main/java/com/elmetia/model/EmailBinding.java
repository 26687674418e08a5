/*
 * Reads the email string from a JSON object into a private field; a null object leaves it
 * unchanged.
 */
package com.elmetia.model;

import org.json.JSONObject;

public class EmailBinding implements JsonModel {

    private String email;

    @Override
    public void fromJSON(JSONObject jsonObj, String originalJson) {
        if (jsonObj != null) {
            email = jsonObj.optString("email");
        }
    }
}
