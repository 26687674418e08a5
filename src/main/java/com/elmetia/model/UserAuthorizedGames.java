/*
 * Parses a user's profile fields and the games the user authorized, building one AuthorizedGame
 * for each element of "authorized_games".
 */
package com.elmetia.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.elmetia.core.CellModel;

public class UserAuthorizedGames implements CellModel, JsonModel {

    private ArrayList<AuthorizedGame> authorizedGames;
    private String userId, nickname, headUrl, username;

    @Override
    public String getId() {
        return null;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getHeadUrl() {
        return headUrl;
    }

    public ArrayList<AuthorizedGame> getAuthorizedGames() {
        return authorizedGames;
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        // json must be non-null here, because it is read without a check.
        userId = json.optString("user_id");
        nickname = json.optString("nickname");
        headUrl = json.optString("head_url");
        username = json.optString("username");

        JSONArray games = json.optJSONArray("authorized_games");
        // A missing or non-array field yields length 0, so the list ends up empty rather than
        // null.
        int len = (games == null ? 0 : games.length());

        // A fresh list is created on each call, so parsing again replaces the earlier games
        // instead of appending to them.
        authorizedGames = new ArrayList<AuthorizedGame>();

        for (int index = 0; index < len; index++) {
            AuthorizedGame gameModel = new AuthorizedGame();
            gameModel.fromJSON(games.optJSONObject(index), null);
            authorizedGames.add(gameModel);
        }
    }

}
