/*
 * Holds a topic search reply as three lists, for topics, image topics and games, each parsed from
 * its own array.
 */
package com.elmetia.response.model;

import com.elmetia.model.GameInfo;
import com.elmetia.model.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	话题搜索的结果，包括了话题，图片，游戏的搜索结果
 */
public class TopicSearchResult implements ResultModel {

	/**
	 * The lists start empty, so the getters never return null. The getters hand out these same
	 * list objects.
	 */
	private ArrayList<Topic>	topics		= new ArrayList<Topic>();
	private ArrayList<Topic>	topicImages	= new ArrayList<Topic>();
	private ArrayList<GameInfo>	games		= new ArrayList<GameInfo>();

	/**
	 * @return the topics
	 */
	public ArrayList<Topic> getTopics() {
		return topics;
	}

	/**
	 * @return the topicImages
	 */
	public ArrayList<Topic> getTopicImages() {
		return topicImages;
	}

	/**
	 * @return the games
	 */
	public ArrayList<GameInfo> getGames() {
		return games;
	}
	
	

	/**
	 * Each list is cleared before its array is read, so a second parse replaces the earlier
	 * results instead of adding to them. A missing array leaves that list empty, and each result
	 * of Topic.parse or GameInfo.parse is added as returned.
	 */
	@Override
	public void fromJSON(JSONObject jsonObj, String jsonStr) {
		Topic m = null;

		// 话题列表
		this.topics.clear();
		
		JSONArray topicsArr = jsonObj.optJSONArray("topics");
		int len = topicsArr == null ? 0 : topicsArr.length();
		for (int i = 0; i < len; i++) {
			m = Topic.parse((topicsArr.optJSONObject(i)));
			topics.add(m);
		}

		// 图片话题列表
		this.topicImages.clear();
		JSONArray topicImgsArr = jsonObj.optJSONArray("topic_images");
		len = topicImgsArr == null ? 0 : topicImgsArr.length();
		for (int i = 0; i < len; i++) {
			m = Topic.parse((topicImgsArr.optJSONObject(i)));
			topicImages.add(m);
		}

		// 游戏列表
		this.games.clear();
		JSONArray gamesArr = jsonObj.optJSONArray("games");
		len = gamesArr == null ? 0 : gamesArr.length();
		for (int i = 0; i < len; i++) {
			GameInfo game = GameInfo.parse(gamesArr.optJSONObject(i));
			games.add(game);
		}

	}

}
