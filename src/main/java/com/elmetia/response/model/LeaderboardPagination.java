/*
 * Parses a leaderboard page: it adds board details and the caller's rank and score, and replaces
 * the cursor strings and total with the reply's own fields. toPaginator turns the parsed result
 * into a KTLeaderboardPaginator.
 */
package com.elmetia.response.model;

import com.elmetia.model.JsonModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.RankedUser;
import com.elmetia.open.KTLeaderboardPaginator;
import com.elmetia.open.KTUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanvotec.util.KTLog;

/**
 * 排行榜翻页结果
 *
 */
public class LeaderboardPagination extends Paginator {
    public String leaderboardId;
	public String leaderboardName;
	public String leaderboardIcon;
	public int myRank;
	public String myScore;
	public String periodicalSummaryId;

	public LeaderboardPagination(String listKey, Class itemClass) {
		super(listKey, itemClass);
	}
	
	/**
	 * Copies the board fields, cursors, total and rank into a new KTLeaderboardPaginator, and
	 * converts each item through RankedUser.toKTUser, so every item must be a RankedUser. The item
	 * count is set to the number of converted users, not to total.
	 */
	public KTLeaderboardPaginator toPaginator(){
	    KTLeaderboardPaginator ktLbPaginator=new KTLeaderboardPaginator();
	    ktLbPaginator.setLeaderboardIcon(leaderboardIcon);
	    ktLbPaginator.setLeaderboardId(leaderboardId);
	    ktLbPaginator.setLeaderboardName(leaderboardName);
	    ktLbPaginator.setNextCursor(nextCursorStr);
	    ktLbPaginator.setPreviousCursor(previousCursorStr);
	    ktLbPaginator.setTotal(total);
	    ktLbPaginator.setMyRank(myRank);
	    ktLbPaginator.setMyScore(myScore);
	    ktLbPaginator.setPeriodicalSummaryId(periodicalSummaryId);
	    ArrayList<KTUser> users=new ArrayList<KTUser>();
		for (JsonModel model : items) {
		    RankedUser rankedUser=(RankedUser)model;
		   KTUser user= rankedUser.toKTUser();
		   users.add(user);
        }
		ktLbPaginator.setItemCount(users.size());
		ktLbPaginator.setUsers(users);
	    
	    return ktLbPaginator;
	}
	
	
	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		super.fromJSON(jsonObj, jsonStr);
        // The base class gets the object before this check. On null, every field of this class
        // keeps its earlier value.
        if (jsonObj == null){
            return;
        }
		
		leaderboardId = jsonObj.optString("leaderboard_id");
		leaderboardName = jsonObj.optString("leaderboard_name");
		leaderboardIcon = jsonObj.optString("leaderboard_icon");
		
		// These reply fields overwrite whatever cursor strings and total the base parse set, and
		// toPaginator copies these values.
		previousCursorStr = jsonObj.optString("previous_cursor_str");
        nextCursorStr = jsonObj.optString("next_cursor_str");
		
		total = jsonObj.optInt("total");
		// A missing my_rank gives 0, and missing string fields give empty strings, through optInt
		// and optString.
		myRank = jsonObj.optInt("my_rank");
		myScore = jsonObj.optString("my_score");
		periodicalSummaryId = jsonObj.optString("periodical_summary_id");
		
		JSONArray gameArray = jsonObj.optJSONArray(listKey);
        int len = gameArray == null ? 0 : gameArray.length();
        items = new ArrayList<JsonModel>();
		for (int i = 0; i < len; i++) {
			if (itemClass != null && JsonModel.class.isAssignableFrom(itemClass)) {
				try {
					JsonModel model = (JsonModel) itemClass.newInstance();
					model.fromJSON(gameArray.optJSONObject(i), null);
					items.add(model);
				} catch (InstantiationException e) {
					KTLog.d("KTFriendLeaderboardPagination", "", e);
				} catch (IllegalAccessException e) {
					KTLog.d("KTFriendLeaderboardPagination", "", e);
				}
			}
		}
	}

}
