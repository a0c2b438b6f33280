/*
 * STAND-IN, not part of the program: a plain local score server for the game's "Send Score".
 *
 * The real score server at GameClient.SERVER_URL (http://localhost:8080/cgi-bin/gameserver.pl) is
 * not in the project. This stand-in listens on 127.0.0.1:8080 (or the port given as the first
 * argument), takes the form POST that GameClient.submitScore sends, checks that its five fields
 * (installation_id, player_name, score, mode, xml_data) are there, keeps each score in memory and
 * prints it, and answers the success page GameClient checks for. A POST that lacks a field gets
 * HTTP 400, which the game shows as "Connection error".
 *
 * Run:  java stubs/ScoreServer.java [port]      (stop with Ctrl+C)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final String PATH = "/cgi-bin/gameserver.pl";
	private static final String[] FIELDS = { "installation_id", "player_name", "score", "mode", "xml_data" };
	private static final String SUCCESS_PAGE = "<html><body>success</body></html>";

	/** Every score received, in order. */
	private static final List<Map<String, String>> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, ScoreServer::handle);
		server.start();
		System.out.println("Stand-in score server on http://127.0.0.1:" + port + PATH);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "<html><body>error: POST only</body></html>");
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		for (String field : FIELDS) {
			if (!form.containsKey(field)) {
				answer(exchange, 400, "<html><body>error: missing " + field + "</body></html>");
				return;
			}
		}
		synchronized (scores) {
			scores.add(form);
			System.out.println("score #" + scores.size() + ": installation_id=" + form.get("installation_id")
					+ " player_name=" + form.get("player_name") + " score=" + form.get("score")
					+ " mode=" + form.get("mode") + " xml_data=" + form.get("xml_data").length() + " chars");
		}
		answer(exchange, 200, SUCCESS_PAGE);
	}

	private static void answer(HttpExchange exchange, int status, String page) throws IOException {
		byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
