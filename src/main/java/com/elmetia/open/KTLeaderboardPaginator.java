/*
 * Holds one leaderboard page as plain state: the board's identity, cursors to the neighbouring
 * pages, totals, and the player's own rank and score. Each setter only stores its argument, with
 * no checks.
 */
package com.elmetia.open;

import java.util.ArrayList;

/**
 * One page of a leaderboard as the game sees it.
 */
public class KTLeaderboardPaginator {
	private String leaderboardIcon, leaderboardId, leaderboardName, nextCursor, previousCursor, myScore, periodicalSummaryId;
	private int total, myRank, itemCount;
	/**
	 * Kept by reference, so later changes to the caller's list show here.
	 */
	private ArrayList<KTUser> users;

	public void setLeaderboardIcon(String v) { leaderboardIcon = v; }
	public void setLeaderboardId(String v) { leaderboardId = v; }
	public void setLeaderboardName(String v) { leaderboardName = v; }
	public void setNextCursor(String v) { nextCursor = v; }
	public void setPreviousCursor(String v) { previousCursor = v; }
	public void setTotal(int v) { total = v; }
	public void setMyRank(int v) { myRank = v; }
	public void setMyScore(String v) { myScore = v; }
	public void setPeriodicalSummaryId(String v) { periodicalSummaryId = v; }
	public void setItemCount(int v) { itemCount = v; }
	public void setUsers(ArrayList<KTUser> v) { users = v; }
}
