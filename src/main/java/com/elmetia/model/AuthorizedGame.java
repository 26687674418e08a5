/*
 * Holds one authorized game's id, icon and url read from JSON; getId returns the game id.
 */
package com.elmetia.model;

import org.json.JSONObject;

import com.lanvotec.util.JsonUtils;
import com.elmetia.core.CellModel;

public class AuthorizedGame implements CellModel, JsonModel {

    public String gameId;
    public String icon;
    public String url;

    @Override
    public String getId() {
        return gameId;
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        // Missing keys leave empty strings, because optString returns "" for absent names.
        json = JsonUtils.toJSONObject(data, json);
        if(json != null){
            this.gameId = json.optString("game_id");
            this.icon = json.optString("icon");
            this.url = json.optString("url");
        }
    }
}
