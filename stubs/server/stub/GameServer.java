// Stand-in for the game server: the actions the SDK asks for under /keng/, answered from what
// tests and tries put in its fields. It remembers what was asked of it.
package stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GameServer {

	/** An action's answer: a JSON object, or null for a bare 200. */
	public interface Action {
		JSONObject run(Map<String, String> query) throws Exception;
	}

	public static final Map<String, Action> ACTIONS = new ConcurrentHashMap<>();
	/** Online parameters served by getParameters, in order. */
	public static final Map<String, String> PARAMETERS = new java.util.LinkedHashMap<>();
	/** Every request's path and query, in order. */
	public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
	/** Promotion codes activated. */
	public static final List<String> ACTIVATIONS = new CopyOnWriteArrayList<>();
	public static volatile String ip = "127.0.0.1";
	public static volatile String region = "广东";
	public static volatile int reviewing = 0;
	/** The splash ad's data object, or null for none. */
	public static volatile JSONObject beginAd;

	static {
		ACTIONS.put("getParameters", q -> {
			JSONArray data = new JSONArray();
			synchronized (PARAMETERS) {
				for (Map.Entry<String, String> e : PARAMETERS.entrySet()) {
					data.put(new JSONObject().put("name", e.getKey()).put("value", e.getValue()));
				}
			}
			return new JSONObject().put("data", data);
		});
		ACTIONS.put("getAuditSwitch", q -> new JSONObject().put("data", new JSONObject().put("isInReviewing", reviewing)));
		ACTIONS.put("getBeginAd", q -> new JSONObject().put("data", beginAd == null ? JSONObject.NULL : beginAd));
		ACTIONS.put("active", q -> {
			ACTIVATIONS.add(q.get("code"));
			return null;
		});
		GameUtilActions.register();
		AdActions.register();
	}

	/** Puts the defaults back and forgets what was asked. */
	public static void reset() {
		synchronized (PARAMETERS) {
			PARAMETERS.clear();
			PARAMETERS.put("debug", "true");
		}
		REQUESTS.clear();
		ACTIVATIONS.clear();
		reviewing = 0;
		beginAd = null;
		GameUtilActions.reset();
		AdActions.reset();
	}

	static {
		reset();
	}

	/** A solid-colour PNG served under /files/name; returns its URL. */
	public static String image(String name, int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return StubServer.serve(name, "image/png", out.toByteArray());
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = StubServer.query(exchange);
		REQUESTS.add(path + "?" + exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/keng/ip")) {
				StubServer.send(exchange, 200, "text/plain", ip.getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.equals("/keng/province")) {
				StubServer.sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("region", region)).toString());
				return;
			}
			if (path.equals("/keng/web")) {
				StubServer.send(exchange, 200, "text/html; charset=utf-8", GameUtilActions.web());
				return;
			}
			Action action = ACTIONS.get(query.getOrDefault("action", ""));
			if (action == null || query.get("appkey") == null) {
				StubServer.sendJson(exchange, 404, "{\"error\":\"unknown action\"}");
				return;
			}
			JSONObject answer = action.run(query);
			StubServer.sendJson(exchange, 200, answer == null ? "{}" : answer.toString());
		} catch (Exception e) {
			StubServer.sendJson(exchange, 500, JSONObject.quote(e.toString()));
		}
	}
}
