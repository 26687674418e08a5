// Stand-in for the community server's friend API (under /elmetia/): friend requests between
// accounts and their answers (the friendships themselves are PanelServer.FRIENDS), users by name
// or id, recommendations, the users near an uploaded location, address-book and SNS matches,
// lively users, a user's games and likes, and the friends' feed from their topics and replies,
// all computed from what the server holds, in memory.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FriendServer {
	public static final int PENDING = 0, ACCEPTED = 1, DENIED = 2;

	public static class Request {
		public final String id, from, to;
		/** Milliseconds. */
		public final long time = System.currentTimeMillis();
		public volatile int state = PENDING;

		Request(String id, String from, String to) {
			this.id = id;
			this.from = from;
			this.to = to;
		}
	}

	public static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
	/** Account id to its last uploaded {longitude, latitude}. */
	public static final Map<String, double[]> LOCATIONS = new ConcurrentHashMap<>();

	public static void reset() {
		REQUESTS.clear();
		LOCATIONS.clear();
	}

	/** The account's location, as if it had uploaded it. */
	public static void locate(CommunityServer.Account a, double longitude, double latitude) {
		LOCATIONS.put(a.id, new double[] { longitude, latitude });
	}

	static boolean friends(String a, String b) {
		return PanelServer.FRIENDS.getOrDefault(a, Set.of()).contains(b);
	}

	static Request pending(String from, String to) {
		for (Request r : REQUESTS) {
			if (r.state == PENDING && r.from.equals(from) && r.to.equals(to)) {
				return r;
			}
		}
		return null;
	}

	static List<Request> pendingTo(String to) {
		List<Request> found = new ArrayList<>();
		for (Request r : REQUESTS) {
			if (r.state == PENDING && r.to.equals(to)) {
				found.add(0, r);
			}
		}
		return found;
	}

	/** The users who liked this user's topics and replies, once per like. */
	static List<String> likes(String userId) throws Exception {
		List<String> likers = new ArrayList<>();
		for (JSONObject t : PanelServer.TOPICS) {
			if (t.getJSONObject("creator").getString("user_id").equals(userId)) {
				likers.addAll(TopicServer.LIKES.getOrDefault("topic:" + t.getLong("topic_id"), Set.of()));
			}
			for (JSONObject r : TopicServer.REPLIES.getOrDefault(t.getLong("topic_id"), List.of())) {
				if (r.getJSONObject("creator").getString("user_id").equals(userId)) {
					likers.addAll(TopicServer.LIKES.getOrDefault("reply:" + r.getString("reply_id"), Set.of()));
				}
			}
		}
		return likers;
	}

	/** The profile's counts: topics taken part in (as user/topicfollow/list lists them), likes and friends. */
	static JSONObject counts(JSONObject user, String id) throws Exception {
		int topics = CommunityServer.ENDPOINTS.get("user/topicfollow/list").run(Map.of("user_id", id), Map.of(), null).getInt("total");
		return user.put("topic_follow_count", topics).put("be_liked_count", likes(id).size())
				.put("friends", new JSONObject().put("count", PanelServer.FRIENDS.getOrDefault(id, Set.of()).size()));
	}

	static CommunityServer.Account known(String id) throws CommunityServer.Failure {
		CommunityServer.Account a = CommunityServer.ACCOUNTS.get(id == null ? "" : id);
		if (a == null) {
			throw new CommunityServer.Failure(150404, "用户不存在");
		}
		return a;
	}

	static int count(Map<String, String> p, int otherwise) {
		return Integer.parseInt(p.getOrDefault("count", String.valueOf(otherwise)));
	}

	/** Up to count of the items from the cursor on, with their total and the time (ms). */
	static JSONObject slice(String key, List<JSONObject> all, Map<String, String> p) throws Exception {
		int from = Integer.parseInt(p.getOrDefault("cursor", "0"));
		int count = count(p, Math.max(1, all.size()));
		JSONArray items = new JSONArray();
		for (int i = from; i < Math.min(all.size(), from + count); i++) {
			items.put(all.get(i));
		}
		return new JSONObject().put("total", all.size()).put("time", System.currentTimeMillis()).put("next_cursor", from + items.length())
				.put("require_count", count).put(key, items);
	}

	static List<JSONObject> users(List<CommunityServer.Account> accounts) throws Exception {
		List<JSONObject> users = new ArrayList<>();
		for (CommunityServer.Account a : accounts) {
			users.add(PanelServer.user(a).put("sns_list", new JSONObject(a.sns)));
		}
		return users;
	}

	static Request answer(Map<String, String> p, int state) throws Exception {
		CommunityServer.Account u = CommunityServer.account(p);
		for (Request r : REQUESTS) {
			if (r.id.equals(p.get("request_id")) && r.to.equals(u.id) && r.state == PENDING) {
				r.state = state;
				return r;
			}
		}
		throw new CommunityServer.Failure(150404, "好友请求不存在");
	}

	static double distance(double[] a, double lon, double lat) {
		double dLat = Math.toRadians(lat - a[1]), dLon = Math.toRadians(lon - a[0]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static void register(Map<String, CommunityServer.Endpoint> endpoints) {
		endpoints.put("friendlist/friendships/request", (p, f, u) -> {
			CommunityServer.Account me = CommunityServer.account(p);
			int sent = 0;
			for (String id : p.getOrDefault("target_user_id", "").split(",")) {
				if (known(id) == me) {
					throw new CommunityServer.Failure(150120, "不能加自己为好友");
				}
				if (!friends(me.id, id) && pending(me.id, id) == null) {
					REQUESTS.add(new Request(String.valueOf(REQUESTS.size() + 1), me.id, id));
					sent++;
				}
			}
			return new JSONObject().put("success_count", sent);
		});
		endpoints.put("friendlist/friendships/show", (p, f, u) -> {
			String from = known(p.get("source_user_id")).id, to = known(p.get("target_user_id")).id;
			return new JSONObject().put("status", friends(from, to) ? 1 : pending(from, to) != null ? 2 : 0);
		});
		endpoints.put("friendlist/friendships/remove", (p, f, u) -> {
			CommunityServer.Account me = CommunityServer.account(p);
			String other = known(p.get("target_user_id")).id;
			PanelServer.FRIENDS.getOrDefault(me.id, Set.of()).remove(other);
			PanelServer.FRIENDS.getOrDefault(other, Set.of()).remove(me.id);
			return new JSONObject();
		});
		endpoints.put("friendlist/friendship_requests/list", (p, f, u) -> {
			List<JSONObject> requests = new ArrayList<>();
			for (Request r : pendingTo(CommunityServer.account(p).id)) {
				requests.add(new JSONObject().put("request_id", r.id).put("create_at", String.valueOf(r.time / 1000)).put("time", r.time)
						.put("user", PanelServer.user(known(r.from))));
			}
			return slice("requests", requests, p);
		});
		endpoints.put("friendlist/friendship_requests/check", (p, f, u) -> {
			long since = Long.parseLong(p.getOrDefault("time", "0"));
			List<Request> newer = new ArrayList<>();
			for (Request r : pendingTo(CommunityServer.account(p).id)) {
				if (r.time > since) {
					newer.add(r);
				}
			}
			JSONObject reply = new JSONObject().put("request_count", newer.size()).put("time", System.currentTimeMillis());
			if (!newer.isEmpty()) {
				reply.put("request_id", newer.get(0).id).put("create_at", String.valueOf(newer.get(0).time / 1000)).put("user", PanelServer.user(known(newer.get(0).from)));
			}
			return reply;
		});
		endpoints.put("friendlist/friendships/accept", (p, f, u) -> {
			Request r = answer(p, ACCEPTED);
			PanelServer.befriend(known(r.from), known(r.to));
			return new JSONObject().put("require_count", 1).put("request_id", r.id).put("target_user_id", r.from).put("actions", new JSONArray());
		});
		endpoints.put("friendlist/friendships/deny", (p, f, u) -> {
			Request r = answer(p, DENIED);
			return new JSONObject().put("require_count", 1).put("request_id", r.id).put("target_user_id", r.from).put("actions", new JSONArray());
		});
		endpoints.put("friendlist/friendships/denyall", (p, f, u) -> {
			for (Request r : pendingTo(CommunityServer.account(p).id)) {
				r.state = DENIED;
			}
			return new JSONObject().put("require_count", 1).put("actions", new JSONArray());
		});
		endpoints.put("friendlist/user/search", (p, f, u) -> {
			String keyword = p.getOrDefault("keyword", "").trim();
			CommunityServer.Account me = CommunityServer.caller(p);
			List<CommunityServer.Account> found = new ArrayList<>();
			for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
				if (!keyword.isEmpty() && a != me && (a.nickname.contains(keyword) || a.username.contains(keyword))) {
					found.add(a);
				}
			}
			found.sort(Comparator.comparing(a -> a.id));
			return slice("users", users(found), p);
		});
		endpoints.put("friendlist/user/specify", (p, f, u) -> {
			List<String> wanted = Arrays.asList(p.getOrDefault("specify", "").split(","));
			List<CommunityServer.Account> found = new ArrayList<>();
			for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
				if (wanted.contains("username".equals(p.get("user_type")) ? a.username : a.id)) {
					found.add(a);
				}
			}
			return slice("users", users(found), p);
		});
		endpoints.put("friendlist/user/recommend", (p, f, u) -> {
			CommunityServer.Account me = CommunityServer.account(p);
			Set<String> mine = PanelServer.FRIENDS.getOrDefault(me.id, Set.of());
			Map<CommunityServer.Account, Integer> mutual = new LinkedHashMap<>();
			for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
				if (a != me && !mine.contains(a.id) && pending(me.id, a.id) == null) {
					int shared = 0;
					for (String id : PanelServer.FRIENDS.getOrDefault(a.id, Set.of())) {
						shared += mine.contains(id) ? 1 : 0;
					}
					mutual.put(a, shared);
				}
			}
			List<CommunityServer.Account> found = new ArrayList<>(mutual.keySet());
			found.sort(Comparator.comparing((CommunityServer.Account a) -> -mutual.get(a)).thenComparing(a -> a.id));
			return slice("users", users(found.subList(0, Math.min(found.size(), count(p, 10)))), Map.of());
		});
		endpoints.put("friendlist/action/list", (p, f, u) -> {
			Set<String> mine = PanelServer.FRIENDS.getOrDefault(CommunityServer.account(p).id, Set.of());
			List<JSONObject> actions = new ArrayList<>();
			for (JSONObject t : PanelServer.TOPICS) {
				if (mine.contains(t.getJSONObject("creator").getString("user_id"))) {
					actions.add(new JSONObject().put("type", "topic").put("create_time", t.get("create_time").toString()).put("actor", t.get("creator")).put("topic", t));
				}
				for (JSONObject r : TopicServer.REPLIES.getOrDefault(t.getLong("topic_id"), List.of())) {
					if (mine.contains(r.getJSONObject("creator").getString("user_id"))) {
						actions.add(new JSONObject().put("type", "reply").put("create_time", r.get("create_time").toString()).put("actor", r.get("creator"))
								.put("topic", t).put("reply", r));
					}
				}
			}
			actions.sort(Comparator.comparing((JSONObject a) -> -Long.parseLong(a.optString("create_time"))));
			return slice("actions", actions, p);
		});
		endpoints.put("friendlist/sns_friends/list_by", (p, f, u) -> {
			List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
			List<CommunityServer.Account> found = new ArrayList<>();
			for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
				if (ids.contains(a.sns.getOrDefault(p.getOrDefault("snstype", ""), ""))) {
					found.add(a);
				}
			}
			return slice("users", users(found), Map.of());
		});
		endpoints.put("game/location/upload", (p, f, u) -> {
			LOCATIONS.put(CommunityServer.account(p).id, new double[] { Double.parseDouble(p.get("longitude")), Double.parseDouble(p.get("latitude")) });
			return new JSONObject();
		});
		endpoints.put("game/user/nearby_list", (p, f, u) -> {
			CommunityServer.Account me = CommunityServer.account(p);
			double lon = Double.parseDouble(p.get("longitude")), lat = Double.parseDouble(p.get("latitude"));
			List<JSONObject> near = new ArrayList<>();
			for (Map.Entry<String, double[]> e : LOCATIONS.entrySet()) {
				if (!e.getKey().equals(me.id)) {
					near.add(PanelServer.user(known(e.getKey())).put("distance", Math.round(distance(e.getValue(), lon, lat))).put("is_friend", friends(me.id, e.getKey()) ? 1 : 0));
				}
			}
			near.sort(Comparator.comparing((JSONObject n) -> n.optLong("distance")));
			return slice("users", near.subList(0, Math.min(near.size(), count(p, 20))), Map.of());
		});
		endpoints.put("game/user/lively_list", (p, f, u) -> {
			// The users whose topics or replies are the newest come first.
			Map<String, Long> last = new LinkedHashMap<>();
			for (JSONObject t : PanelServer.TOPICS) {
				last.merge(t.getJSONObject("creator").getString("user_id"), t.getLong("create_time"), Math::max);
				for (JSONObject r : TopicServer.REPLIES.getOrDefault(t.getLong("topic_id"), List.of())) {
					last.merge(r.getJSONObject("creator").getString("user_id"), r.getLong("create_time"), Math::max);
				}
			}
			List<String> ids = new ArrayList<>(last.keySet());
			ids.sort(Comparator.comparing((String id) -> -last.get(id)));
			List<CommunityServer.Account> found = new ArrayList<>();
			for (String id : ids.subList(0, Math.min(ids.size(), count(p, 20)))) {
				found.add(known(id));
			}
			return slice("users", users(found), Map.of());
		});
		endpoints.put("account/addressbook/upload", (p, f, u) -> {
			CommunityServer.Account me = CommunityServer.account(p);
			JSONArray book = new JSONArray(p.getOrDefault("addressbook", "[]"));
			List<JSONObject> found = new ArrayList<>();
			for (int i = 0; i < book.length(); i++) {
				String number = book.getString(i), digits = number.replaceAll("[^0-9]", "");
				for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
					if (a != me && !a.phone.isEmpty() && (digits.equals(a.phone) || digits.equals(a.phoneRegion + a.phone))) {
						found.add(new JSONObject().put("phone_number", number).put("phone_regioncode", a.phoneRegion).put("user_id", a.id)
								.put("nickname", a.nickname).put("is_friend", friends(me.id, a.id) ? 1 : 0));
					}
				}
			}
			return slice("users", found, Map.of());
		});
		endpoints.put("user/game/list", (p, f, u) -> {
			// Every account plays this game: the app of the base info.
			known(p.get("user_id"));
			JSONObject app = CommunityServer.baseInfo.getJSONObject("app_info");
			JSONObject game = new JSONObject().put("id", String.valueOf(app.get("game_id"))).put("name", app.getString("app_name"))
					.put("icon_url", app.getString("app_icon_url")).put("download_url", app.getString("app_download_url"));
			return PanelServer.page("games", List.of(game), p);
		});
	}
}
