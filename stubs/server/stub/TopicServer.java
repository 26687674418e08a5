// Stand-in for the community server's topic API (under /elmetia/): publishing topics (into
// PanelServer's topic store), replies, likes, reports, deletions, the topics a user took part in
// and the reward for an SNS share, all kept in memory and served back.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicServer {
	/** Topic id to its replies, oldest first. */
	public static final Map<Long, List<JSONObject>> REPLIES = new ConcurrentHashMap<>();
	/** Each report as {type, type_id, user_id}. */
	public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<>();
	/** "topic:ID" or "reply:ID" to the ids of the users who liked it. */
	public static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
	public static final Set<String> REWARDED = ConcurrentHashMap.newKeySet();
	private static long lastReplyId;

	public static synchronized void reset() {
		REPLIES.clear();
		REPORTS.clear();
		LIKES.clear();
		REWARDED.clear();
		lastReplyId = 0;
	}

	public static JSONObject topic(long id) throws CommunityServer.Failure {
		for (JSONObject t : PanelServer.TOPICS) {
			if (t.optLong("topic_id") == id) {
				return t;
			}
		}
		throw new CommunityServer.Failure(150404, "话题不存在");
	}

	static String content(Map<String, String> p) throws CommunityServer.Failure {
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			throw new CommunityServer.Failure(150106, "内容不能为空");
		}
		return p.get("content");
	}

	static JSONObject reply(Map<String, String> p) throws Exception {
		for (JSONObject r : REPLIES.getOrDefault(Long.parseLong(p.getOrDefault("topic_id", "0")), List.of())) {
			if (r.getString("reply_id").equals(p.get("reply_id"))) {
				return r;
			}
		}
		throw new CommunityServer.Failure(150404, "回复不存在");
	}

	static void like(String key, JSONObject item, CommunityServer.Account u) throws Exception {
		if (!LIKES.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(u.id)) {
			throw new CommunityServer.Failure(150110, "已经赞过了");
		}
		item.put("like_count", item.optInt("like_count") + 1);
	}

	static void own(JSONObject item, CommunityServer.Account u) throws Exception {
		if (!item.getJSONObject("creator").getString("user_id").equals(u.id)) {
			throw new CommunityServer.Failure(150403, "只能删除自己发表的内容");
		}
	}

	/** A new reply by this account, with the images of files images0, images1... */
	public static synchronized JSONObject postReply(CommunityServer.Account a, long topicId, String content, Map<String, byte[]> files) throws Exception {
		JSONObject t = topic(topicId);
		if (t.optInt("locked") > 0) {
			throw new CommunityServer.Failure(150111, "话题已锁定");
		}
		long now = System.currentTimeMillis() / 1000;
		JSONObject r = new JSONObject().put("reply_id", String.valueOf(++lastReplyId)).put("topic_id", topicId).put("content", content)
				.put("creator", PanelServer.user(a)).put("create_time", now).put("like_count", 0).put("images", new JSONArray());
		for (int i = 0; files.containsKey("images" + i); i++) {
			r.getJSONArray("images").put(new JSONObject().put("url", StubServer.serve("reply-" + System.nanoTime() + ".jpg", "image/jpeg", files.get("images" + i))));
		}
		REPLIES.computeIfAbsent(topicId, k -> new CopyOnWriteArrayList<>()).add(r);
		t.put("reply_count", t.optInt("reply_count") + 1).put("modify_time", now);
		return r;
	}

	static void register(Map<String, CommunityServer.Endpoint> endpoints) {
		endpoints.put("game/topic/create", (p, f, u) -> {
			CommunityServer.Account a = CommunityServer.account(p);
			byte[] image = f.get("images0");
			String url = image == null ? null : StubServer.serve("topic-" + System.nanoTime() + ".jpg", "image/jpeg", image);
			return new JSONObject().put("topics", new JSONArray().put(PanelServer.postTopic(a, content(p), url)));
		});
		endpoints.put("game/topic/delete", (p, f, u) -> {
			JSONObject t = topic(Long.parseLong(p.getOrDefault("topic_id", "0")));
			own(t, CommunityServer.account(p));
			PanelServer.TOPICS.remove(t);
			REPLIES.remove(t.getLong("topic_id"));
			return new JSONObject().put("topics", new JSONArray());
		});
		endpoints.put("game/topic/like", (p, f, u) -> {
			JSONObject t = topic(Long.parseLong(p.getOrDefault("topic_id", "0")));
			like("topic:" + t.getLong("topic_id"), t, CommunityServer.account(p));
			return new JSONObject().put("topics", new JSONArray().put(t));
		});
		endpoints.put("topic/reply/list", (p, f, u) -> {
			long id = topic(Long.parseLong(p.getOrDefault("topic_id", "0"))).getLong("topic_id");
			return PanelServer.page("replies", REPLIES.getOrDefault(id, List.of()), p).put("topic_id", id);
		});
		endpoints.put("topic/reply/create", (p, f, u) -> {
			CommunityServer.Account a = CommunityServer.account(p);
			JSONObject r = postReply(a, Long.parseLong(p.getOrDefault("topic_id", "0")), content(p), f);
			return new JSONObject().put("topic_id", r.getLong("topic_id")).put("replies", new JSONArray().put(r));
		});
		endpoints.put("topic/reply/delete", (p, f, u) -> {
			JSONObject r = reply(p);
			own(r, CommunityServer.account(p));
			REPLIES.get(r.getLong("topic_id")).remove(r);
			JSONObject t = topic(r.getLong("topic_id"));
			t.put("reply_count", t.optInt("reply_count") - 1);
			return new JSONObject();
		});
		endpoints.put("topic/reply/like", (p, f, u) -> {
			JSONObject r = reply(p);
			like("reply:" + r.getString("reply_id"), r, CommunityServer.account(p));
			return new JSONObject();
		});
		endpoints.put("message/report/create", (p, f, u) -> {
			CommunityServer.Account a = CommunityServer.account(p);
			if ("1".equals(p.get("type"))) {
				topic(Long.parseLong(p.getOrDefault("type_id", "0")));
			} else if (!"3".equals(p.get("type"))) {
				throw new CommunityServer.Failure(150400, "举报类型错误");
			}
			REPORTS.add(new JSONObject().put("type", p.get("type")).put("type_id", p.get("type_id")).put("user_id", a.id));
			return new JSONObject();
		});
		endpoints.put("user/topicfollow/list", (p, f, u) -> {
			String id = p.getOrDefault("user_id", "");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject t : PanelServer.TOPICS) {
				List<JSONObject> replies = REPLIES.getOrDefault(t.getLong("topic_id"), List.of());
				boolean took = t.getJSONObject("creator").getString("user_id").equals(id);
				for (JSONObject r : replies) {
					took |= r.getJSONObject("creator").getString("user_id").equals(id);
				}
				if (took) {
					JSONObject item = new JSONObject(t.toString());
					if (!replies.isEmpty()) {
						item.put("last_reply", replies.get(replies.size() - 1));
					}
					mine.add(item);
				}
			}
			return PanelServer.page("topics", mine, p);
		});
		endpoints.put("game/reward/sns_share", (p, f, u) -> {
			boolean first = REWARDED.add(CommunityServer.account(p).id);
			return new JSONObject().put("game_id", CommunityServer.baseInfo.getJSONObject("app_info").getInt("game_id")).put("has_reward", first ? 1 : 0);
		});
	}
}
