/*
 * Plain bean for a community user as the game sees it: each setter stores its argument unchecked
 * and each getter returns it unchanged.
 */
package com.elmetia.open;

/**
 * A community user as the game sees it.
 */
public class KTUser {
	private String userId;
	private String nickname;
	private String headerUrl;
	/**
	 * Score is text as given, unlike the numeric rank, so comparing two scores here compares
	 * strings, not values.
	 */
	private String score;
	private long rank;
	/**
	 * Held apart from userId, so one user can carry both ids at once.
	 */
	private String gameUserId;
	private int gender;
	private String city;
	/**
	 * Defaults to false until a setter says otherwise.
	 */
	private boolean needPresentNickname;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeaderUrl() { return headerUrl; }
	public void setHeaderUrl(String headerUrl) { this.headerUrl = headerUrl; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public long getRank() { return rank; }
	public void setRank(long rank) { this.rank = rank; }
	public String getGameUserId() { return gameUserId; }
	public void setGameUserId(String gameUserId) { this.gameUserId = gameUserId; }
	public int getGender() { return gender; }
	public void setGender(int gender) { this.gender = gender; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public boolean isNeedPresentNickname() { return needPresentNickname; }
	public void setNeedPresentNickname(boolean needPresentNickname) { this.needPresentNickname = needPresentNickname; }
}
