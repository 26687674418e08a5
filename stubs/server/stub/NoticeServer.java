// Stand-in for the community server's notice requests (under /elmetia/): notices posted to the
// game's message list with their deep link or rewards, what players reported, the reward claims
// per account, and the active players, all kept in memory.
package stub;

import com.lanvotec.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NoticeServer {
	/** Deep links by notice id. */
	public static final Map<String, String> LINKS = new ConcurrentHashMap<>();
	/** Rewards by notice id: type id to amount. */
	public static final Map<String, Map<String, String>> REWARDS = new ConcurrentHashMap<>();
	/** Notice ids that the players reported seeing or following. */
	public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
	/** The app's secret (manifest ELMETIA_APPSECRET) that signs the rewards. */
	public static final String APP_SECRET = "flydog-elmetia-secret";
	/** Claimed rewards: account id to notice ids. */
	public static final Map<String, Set<String>> CLAIMS = new ConcurrentHashMap<>();

	public static void reset() {
		LINKS.clear();
		REWARDS.clear();
		REPORTS.clear();
		CLAIMS.clear();
	}

	/** An interstitial notice (alert level 3) of this type in the game's message list. */
	public static JSONObject postNotice(String type, String title, String content) throws Exception {
		return PanelServer.postMessage(type, title, content).put("alert_level", 3);
	}

	static void register(Map<String, CommunityServer.Endpoint> endpoints) {
		endpoints.put("game/message/promotion", (p, f, u) -> {
			REPORTS.add(p.get("msg_id"));
			return new JSONObject();
		});
		endpoints.put("game/message/deeplink", (p, f, u) -> {
			String link = LINKS.get(p.getOrDefault("msg_id", ""));
			if (link == null) {
				throw new CommunityServer.Failure(160101, "消息不存在");
			}
			return new JSONObject().put("contents", new JSONObject().put("msg_id", Integer.parseInt(p.get("msg_id"))).put("link_schems", link));
		});
		endpoints.put("game/player/active_list", (p, f, u) -> {
			JSONArray users = new JSONArray();
			for (CommunityServer.Account a : CommunityServer.ACCOUNTS.values()) {
				if (users.length() < Integer.parseInt(p.getOrDefault("count", "20"))) {
					users.put(PanelServer.user(a).put("authorized_games", new JSONArray()));
				}
			}
			return new JSONObject().put("total", users.length()).put("users", users);
		});
		endpoints.put("game/reward/submit", (p, f, u) -> {
			String id = p.getOrDefault("msg_id", "");
			Map<String, String> reward = REWARDS.get(id);
			if (reward == null) {
				throw new CommunityServer.Failure(160101, "消息不存在");
			}
			if (!CLAIMS.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet()).add(id)) {
				throw new CommunityServer.Failure(160102, "奖励已领取");
			}
			JSONArray items = new JSONArray();
			StringBuilder signed = new StringBuilder(id);
			for (Map.Entry<String, String> e : reward.entrySet()) {
				items.put(new JSONObject().put("type_id", e.getKey()).put("value", e.getValue()));
				signed.append(items.length() == 1 ? "" : "%26").append(e.getKey()).append("%3D").append(e.getValue());
			}
			return new JSONObject().put("msg_id", id).put("rewards", items).put("signature", HashUtil.hash(APP_SECRET + signed));
		});
	}
}
