// Stand-in for the community server's lists that the panel shows (under /elmetia/): the topics
// and their search, popular users, friends, the game's messages, its game list and cross
// promotions, kept in memory. What a test or Launch posts through the static methods is what the
// lists serve, newest first, a page at a time (pageindex from 0, pagesize).
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PanelServer {
	public static final List<JSONObject> TOPICS = new CopyOnWriteArrayList<>();
	public static final List<JSONObject> MESSAGES = new CopyOnWriteArrayList<>();
	public static final List<JSONObject> GAMES = new CopyOnWriteArrayList<>();
	public static final List<JSONObject> PROMOTIONS = new CopyOnWriteArrayList<>();
	/** Friendships, both ways: user id to friends' ids. */
	public static final Map<String, Set<String>> FRIENDS = new ConcurrentHashMap<>();

	public static synchronized void reset() {
		TOPICS.clear();
		MESSAGES.clear();
		GAMES.clear();
		PROMOTIONS.clear();
		FRIENDS.clear();
		TopicServer.reset();
	}

	/** A new topic by this account; imageUrl may be null. */
	public static synchronized JSONObject postTopic(CommunityServer.Account creator, String content, String imageUrl) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		JSONObject topic = new JSONObject().put("topic_id", 1 + TOPICS.stream().mapToLong(t -> t.optLong("topic_id")).max().orElse(0)).put("creator", user(creator)).put("content", content)
				.put("create_time", now).put("modify_time", now).put("like_count", 0).put("reply_count", 0)
				.put("images", new JSONArray());
		if (imageUrl != null) {
			topic.put("url", imageUrl).getJSONArray("images").put(new JSONObject().put("url", imageUrl));
		}
		TOPICS.add(0, topic);
		return topic;
	}

	public static void befriend(CommunityServer.Account a, CommunityServer.Account b) {
		FRIENDS.computeIfAbsent(a.id, k -> ConcurrentHashMap.newKeySet()).add(b.id);
		FRIENDS.computeIfAbsent(b.id, k -> ConcurrentHashMap.newKeySet()).add(a.id);
	}

	/** A message of this type ("notification", "reward", "invite", "deeplink") to the game's players. */
	public static synchronized JSONObject postMessage(String type, String title, String content) throws Exception {
		JSONObject message = new JSONObject().put("msg_id", String.valueOf(1 + MESSAGES.size())).put("type", type).put("title", title)
				.put("content", content).put("create_time", String.valueOf(System.currentTimeMillis() / 1000)).put("status", "0");
		MESSAGES.add(0, message);
		return message;
	}

	public static JSONObject addGame(String name, String iconUrl, String downloadUrl) throws Exception {
		JSONObject game = new JSONObject().put("id", String.valueOf(1 + GAMES.size())).put("name", name).put("icon_url", iconUrl).put("download_url", downloadUrl);
		GAMES.add(game);
		return game;
	}

	public static JSONObject addPromotion(String title, String description, String iconUrl, String downloadUrl, String... screenshots) throws Exception {
		JSONArray shots = new JSONArray();
		for (String s : screenshots) {
			shots.put(new JSONObject().put("url", s));
		}
		JSONObject promotion = new JSONObject().put("title", title).put("description", description).put("icon_url", iconUrl)
				.put("download_url", downloadUrl).put("screenshots", shots);
		PROMOTIONS.add(promotion);
		return promotion;
	}

	static JSONObject user(CommunityServer.Account a) throws Exception {
		return new JSONObject().put("user_id", a.id).put("nickname", a.nickname.isEmpty() ? a.username : a.nickname).put("username", a.username)
				.put("gender", a.gender).put("head_url", a.headUrl).put("city", a.city);
	}

	/** One page of the list under key, with its total and the time. */
	static JSONObject page(String key, List<JSONObject> all, Map<String, String> p) throws Exception {
		int size = Integer.parseInt(p.getOrDefault("pagesize", String.valueOf(Math.max(1, all.size()))));
		int index = Integer.parseInt(p.getOrDefault("pageindex", "0"));
		JSONArray items = new JSONArray();
		for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
			items.put(all.get(i));
		}
		return new JSONObject().put("total", all.size()).put("time", System.currentTimeMillis() / 1000).put(key, items);
	}

	static void register(Map<String, CommunityServer.Endpoint> endpoints) {
		endpoints.put("game/topic/list", (p, f, u) -> page("topics", TOPICS, p));
		endpoints.put("game/topic/search", (p, f, u) -> {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject t : TOPICS) {
				if (t.getString("content").contains(p.getOrDefault("keyword", ""))) {
					found.add(t);
				}
			}
			return page("topics", found, p);
		});
		endpoints.put("game/user/popularlist", (p, f, u) -> {
			List<JSONObject> users = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (JSONObject t : TOPICS) {
				JSONObject creator = t.getJSONObject("creator");
				if (!seen.contains(creator.getString("user_id"))) {
					seen.add(creator.getString("user_id"));
					users.add(creator);
				}
			}
			return page("users", users, p);
		});
		endpoints.put("friendlist/friends/list_by", (p, f, u) -> {
			List<JSONObject> users = new ArrayList<>();
			for (String id : FRIENDS.getOrDefault(p.getOrDefault("target_user_id", u.id), Set.of())) {
				users.add(user(CommunityServer.ACCOUNTS.get(id)));
			}
			return page("users", users, p);
		});
		endpoints.put("game/inform/list", (p, f, u) -> page("informs", NoticeServer.messages(p), p));
		endpoints.put("game/game/list", (p, f, u) -> page("games", GAMES, p));
		endpoints.put("game/promotion/list", (p, f, u) -> page("promotions", PROMOTIONS, p));
	}
}
