// Stand-in for the game server's utility actions: the exit ad (getExitAd), the recommend wall
// (getRecommends and its web page getRecommendsWeb), code redemption (getProducts, exchange), the
// ad monitor pings (monitor) and a small APK file. State is what tests and tries put in its fields.
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameUtilActions {

	/** The exit ad's data object, or null for none. */
	public static volatile JSONObject exitAd;
	/** The recommended games: {icon, projectKey, name, url}. */
	public static final List<JSONObject> RECOMMENDS = new CopyOnWriteArrayList<>();
	/** Redeemable codes and their products; a code is gone once exchanged. */
	public static final Map<String, JSONArray> CODES = new ConcurrentHashMap<>();
	public static final List<String> EXCHANGED = new CopyOnWriteArrayList<>();
	/** Monitor pings received, as "event:projectKey". */
	public static final List<String> MONITORS = new CopyOnWriteArrayList<>();

	static void register() {
		GameServer.ACTIONS.put("getExitAd", q -> new JSONObject().put("data", exitAd == null ? JSONObject.NULL : exitAd));
		GameServer.ACTIONS.put("getRecommends", q -> new JSONObject().put("data", new JSONArray(RECOMMENDS)));
		GameServer.ACTIONS.put("getProducts", q -> {
			JSONArray products = CODES.get(q.getOrDefault("code", ""));
			return products == null ? new JSONObject().put("error", "no such code") : new JSONObject().put("data", products);
		});
		GameServer.ACTIONS.put("exchange", q -> {
			if (CODES.remove(q.getOrDefault("code", "")) == null) {
				throw new IllegalArgumentException("no such code");
			}
			EXCHANGED.add(q.get("code"));
			return null;
		});
		GameServer.ACTIONS.put("monitor", q -> {
			MONITORS.add(q.get("event") + ":" + q.get("projectKey"));
			return null;
		});
	}

	static void reset() {
		exitAd = null;
		RECOMMENDS.clear();
		CODES.clear();
		EXCHANGED.clear();
		MONITORS.clear();
	}

	/** The recommend wall's page (/keng/web?action=getRecommendsWeb): each game links its APK. */
	static byte[] web() {
		StringBuilder html = new StringBuilder("<html><body><h1>更多游戏</h1>");
		for (JSONObject game : RECOMMENDS) {
			html.append("<p><img src=\"").append(game.optString("icon")).append("\"><a href=\"")
					.append(game.optString("url")).append("\">").append(game.optString("name")).append("</a></p>");
		}
		return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A monitor URL for an ad's event. */
	public static String monitor(String event, String projectKey) {
		return StubServer.BASE + "keng/api?action=monitor&appkey=stub&event=" + event + "&projectKey=" + projectKey;
	}

	/** A small APK (a zip holding a manifest entry) served under /files/name; returns its URL. */
	public static String apk(String name, String pkg) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + pkg + "\"/>").getBytes(StandardCharsets.UTF_8));
		}
		return StubServer.serve(name, "application/vnd.android.package-archive", out.toByteArray());
	}
}
