package tierapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the tier-list web API, on loopback: GET /api/tests?username=NAME answers with that
 * player's object from a JSON data file that maps names to objects, and 404 for a name it lacks.
 */
public final class TierApiServer {
	private TierApiServer() {
	}

	/** Starts on a free loopback port; the address is server.getAddress(). */
	public static HttpServer start(String data) throws IOException {
		JsonObject players = JsonParser.parseString(data).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/tests", exchange -> {
			String name = null;
			String query = exchange.getRequestURI().getRawQuery();
			for (String parameter : query == null ? new String[0] : query.split("&")) {
				if (parameter.startsWith("username=")) {
					name = URLDecoder.decode(parameter.substring("username=".length()), StandardCharsets.UTF_8);
				}
			}
			JsonElement player = name == null ? null : players.get(name);
			byte[] body = (player == null ? "{\"error\":\"player not found\"}" : player.toString()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(player == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
