/*
 * Pairs a topic with its newest reply, both parsed from one JSON object.
 */
package com.elmetia.model;

import org.json.JSONObject;

import com.elmetia.core.CellModel;

public class TopicWithLastReply implements CellModel, JsonModel {

    public Topic topic;
    public Reply lastReply;

    @Override
    public String getId() {
        return null;
    }


    @Override
    public void fromJSON(JSONObject json, String data) {
        if (json != null) {
            topic = new Topic();
            // The topic is read from the top-level object itself, not from a nested key. The reply
            // comes from "last_reply" and stays unset when that key is absent.
            topic.fromJSON(json, null);
            JSONObject jReply = json.optJSONObject("last_reply");
            if (jReply != null) {
                lastReply = new Reply();
                lastReply.fromJSON(jReply, null);
            }
        }
    }
}
