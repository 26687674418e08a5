// Stand-in server for this machine's tests and tries: one HTTP server on port 18765 that serves
// the game server's actions (/keng/) and the files it hands out (/files/). Everything it serves
// is kept in memory.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	public static final int PORT = 18765;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";

	/** Files served under /files/: name to content type and bytes. */
	public static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		// Another test run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; server == null; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (java.net.BindException e) {
				if (tries == 900) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
		server.createContext("/keng/", GameServer::handle);
		server.createContext("/elmetia/", CommunityServer::handle);
		server.createContext("/files/", exchange -> {
			Object[] file = FILES.get(exchange.getRequestURI().getPath().substring("/files/".length()));
			if (file == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, (String) file[0], (byte[]) file[1]);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Serves the bytes at /files/name and returns their URL. */
	public static String serve(String name, String type, byte[] content) {
		FILES.put(name, new Object[] {type, content});
		return BASE + "files/" + name;
	}

	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new LinkedHashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return query;
	}

	public static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}
}
