/*
 * Records whether a game has a reward, parsed from JSON; the model carries no cell id.
 */
package com.elmetia.model;

import org.json.JSONObject;

import com.lanvotec.util.JsonUtils;
import com.elmetia.core.CellModel;

public class GameReward implements CellModel, JsonModel {

    public int gameId;
    public boolean hasReward;

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        json = JsonUtils.toJSONObject(data, json);
        if (json != null) {
            gameId = json.optInt("game_id");
            int value = json.optInt("has_reward");
            // Any positive has_reward counts as true, while 0, a negative value or a missing key
            // gives false.
            hasReward = value > 0 ? true : false;
        }
    }

}
