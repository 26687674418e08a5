// Stand-in for the community server's notice requests (under /elmetia/): notices posted to the
// game's message list with their deep link or rewards, what players reported, the reward claims
// and deep links per account (signed with the app's secret from the manifest's settings), the
// messages each account deleted, and the active players, all kept in memory.
package stub;

import com.lanvotec.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeServer {
	/** Deep links by notice id. */
	public static final Map<String, String> LINKS = new ConcurrentHashMap<>();
	/** Rewards by notice id: type id to amount. */
	public static final Map<String, Map<String, String>> REWARDS = new ConcurrentHashMap<>();
	/** Notice ids that the players reported seeing or following. */
	public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
	/** The secret that signs the rewards: the app's (manifest ELMETIA_APPSECRET) unless a test forges it. */
	public static volatile String secret;
	/** Claimed rewards: account id to notice ids. */
	public static final Map<String, Set<String>> CLAIMS = new ConcurrentHashMap<>();
	/** Opened deep links: account id (or, logged out, device) to notice ids. */
	public static final Map<String, Set<String>> OPENED = new ConcurrentHashMap<>();
	/** Deleted messages: account id to notice ids. */
	public static final Map<String, Set<String>> DELETED = new ConcurrentHashMap<>();

	public static void reset() {
		LINKS.clear();
		REWARDS.clear();
		REPORTS.clear();
		CLAIMS.clear();
		OPENED.clear();
		DELETED.clear();
		try {
			String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
			Matcher m = Pattern.compile("\"ELMETIA_APPSECRET\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
			secret = m.find() ? m.group(1) : "";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The game's messages as this request's account sees them: without its deleted ones, its claimed rewards marked "2". */
	static List<JSONObject> messages(Map<String, String> p) throws Exception {
		CommunityServer.Account a = CommunityServer.caller(p);
		List<JSONObject> seen = new ArrayList<>();
		for (JSONObject m : PanelServer.MESSAGES) {
			String id = m.getString("msg_id");
			if (a == null || !DELETED.getOrDefault(a.id, Set.of()).contains(id)) {
				boolean claimed = a != null && "reward".equals(m.getString("type")) && CLAIMS.getOrDefault(a.id, Set.of()).contains(id);
				seen.add(claimed ? new JSONObject(m.toString()).put("status", "2") : m);
			}
		}
		return seen;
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
			String id = p.getOrDefault("msg_id", "");
			String link = LINKS.get(id);
			if (link == null) {
				throw new CommunityServer.Failure(160101, "消息不存在");
			}
			// The notice's rewards come with the link the first time each account (or, logged out, device) opens it.
			CommunityServer.Account a = CommunityServer.caller(p);
			boolean first = OPENED.computeIfAbsent(a != null ? a.id : "device-" + p.get("device_id"), k -> ConcurrentHashMap.newKeySet()).add(id);
			return signed(id, first ? REWARDS.getOrDefault(id, Map.of()) : Map.of())
					.put("contents", new JSONObject().put("msg_id", Integer.parseInt(id)).put("link_schems", link));
		});
		endpoints.put("game/inform/delete", (p, f, u) -> {
			String id = p.getOrDefault("msg_id", "");
			if (PanelServer.MESSAGES.stream().noneMatch(m -> id.equals(m.optString("msg_id")))) {
				throw new CommunityServer.Failure(160101, "消息不存在");
			}
			DELETED.computeIfAbsent(u.id, k -> ConcurrentHashMap.newKeySet()).add(id);
			return new JSONObject();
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
			return signed(id, reward);
		});
	}

	/** A notice's rewards, signed: the hash of the secret, the id and each "type%3Dvalue", joined by "%26". */
	private static JSONObject signed(String id, Map<String, String> reward) throws Exception {
		JSONArray items = new JSONArray();
		StringBuilder signed = new StringBuilder(id);
		for (Map.Entry<String, String> e : reward.entrySet()) {
			items.put(new JSONObject().put("type_id", e.getKey()).put("value", e.getValue()));
			signed.append(items.length() == 1 ? "" : "%26").append(e.getKey()).append("%3D").append(e.getValue());
		}
		return new JSONObject().put("msg_id", id).put("rewards", items).put("signature", HashUtil.hash(secret + signed));
	}
}
