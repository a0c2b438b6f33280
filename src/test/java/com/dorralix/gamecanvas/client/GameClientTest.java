package com.dorralix.gamecanvas.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** The command-line tool: GameClient.main sends a score to the server and prints the result. */
public class GameClientTest {

	/** Starts a score server on a free loopback port that hands each decoded form body on. */
	public static HttpServer startServer(Consumer<String> onBody) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cgi-bin/gameserver.pl", exchange -> {
			onBody.accept(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8), StandardCharsets.UTF_8));
			byte[] page = "<html><body>success</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	void mainSendsTheGivenScoreOrTheTestScoreAndPrintsTheStatus() throws Exception {
		List<String> bodies = new CopyOnWriteArrayList<>();
		HttpServer server = startServer(bodies::add);
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			System.setProperty(GameClient.SERVER_URL_PROPERTY,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/gameserver.pl");
			GameClient.main(new String[] {"uid-1", "Ann", "42", "1", "<log/>"});
			GameClient.main(new String[0]);
		} finally {
			System.setOut(console);
			System.clearProperty(GameClient.SERVER_URL_PROPERTY);
			server.stop(0);
		}
		assertEquals(List.of("installation_id=uid-1&player_name=Ann&score=42&mode=1&xml_data=<log/>",
				"installation_id=uid000&player_name=unknown&score=999&mode=0&xml_data=<xml></xml>"), bodies);
		assertEquals("Connection status: true\nConnection status: true\n",
				printed.toString("UTF-8").replace(System.lineSeparator(), "\n"));
	}

	@Test
	void theCountingStreamCountsEachByteOnce() throws Exception {
		List<Integer> reports = new ArrayList<>();
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		CountingOutputStream counting = new CountingOutputStream(sink, new WriteMonitor() {
			public void onProgress(int n) {
				reports.add(n);
			}
			public void onComplete() {
			}
		}, 10);
		counting.write(new byte[10]);
		counting.write(new byte[10], 0, 10);
		assertEquals(List.of(10, 20), reports);
		assertEquals(20, sink.size());
	}
}
