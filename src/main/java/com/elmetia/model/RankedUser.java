/*
 * Holds one leaderboard entry parsed from JSON and converts it into a KTUser. fromJSON fills the
 * fields, getId returns the friend rank, and toKTUser merges the two rank strings into one numeric
 * rank.
 */
package com.elmetia.model;

import android.text.TextUtils;

import com.lanvotec.util.JsonUtils;
import com.elmetia.core.CellModel;
import com.elmetia.open.KTUser;

import org.json.JSONObject;

public class RankedUser implements CellModel, JsonModel {
    public String rank;
    public String friendRank;
    public String userId;
    public String nickname;
    public String gameUserId;
    public String headUrl;
    public String score;
    public int gender;
    private int isFriend;
    
    public KTUser toKTUser(){
        KTUser user = new KTUser();
        user.setUserId(userId);
        user.setNickname(nickname);
        user.setHeaderUrl(headUrl);
        user.setScore(score);
        // The global rank wins, and friendRank is used only when rank is null or empty; for
        // example, rank "" with friend_rank "7" gives 7.
        String r = rank;
        if(TextUtils.isEmpty(rank)){
            r = friendRank;
        }
        // If both ranks are empty the rank is 0; a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        user.setRank(TextUtils.isEmpty(r) ? 0 : Long.parseLong(r));
        user.setGameUserId(gameUserId);
        user.setGender(gender);
        return user;
    }

    @Override
    public String getId() {
        return friendRank;
    }

    @Override
    public void fromJSON(JSONObject json, String data) {
        json = JsonUtils.toJSONObject(data, json);
        if (json != null) {
            friendRank = json.optString("friend_rank");
            rank = json.optString("rank");
            score = json.optString("score");
            userId = json.optString("user_id");
            nickname = json.optString("nick_name");
            headUrl = json.optString("head_url");
            gameUserId = json.optString("login_user_id");
            gender = json.optInt("gender");
            isFriend = json.optInt("is_friend");
        }
    }
}
