package com.dorralix.gamecanvas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.dorralix.gamecanvas.client.GameClient;
import com.dorralix.gamecanvas.client.GameClientTest;
import com.dorralix.listeners.Resettable;
import com.sun.net.httpserver.HttpServer;

import java.awt.geom.Rectangle2D;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Send Score: the sending screen uploads the profile through GameClient. */
class ScoreUploadTest {
	private final PlayerProfile profile = new PlayerProfile("uid-7", "Bob", "18.0", "1", "23.5", "<log/>");

	/** Completes with true on onReset (the "Success" screen), false on onClear ("Connection error"). */
	private final CompletableFuture<Boolean> result = new CompletableFuture<>();

	private void send(String url) throws Exception {
		System.setProperty(GameClient.SERVER_URL_PROPERTY, url);
		SendingScreen screen = new SendingScreen(new Rectangle2D.Double(0, 0, 800, 300), layer -> { }, profile);
		screen.setListener(new Resettable() {
			public void onReset() {
				result.complete(true);
			}

			public void onClear() {
				result.complete(false);
			}
		});
		screen.send();
	}

	@AfterEach
	void clearServerUrl() {
		System.clearProperty(GameClient.SERVER_URL_PROPERTY);
	}

	@Test
	void uploadToALoopbackServerSucceedsWithTheFieldsInPlace() throws Exception {
		CompletableFuture<String> body = new CompletableFuture<>();
		HttpServer server = GameClientTest.startServer(body::complete);
		try {
			send("http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/gameserver.pl");
			assertTrue(result.get(10, TimeUnit.SECONDS));
			assertEquals("installation_id=uid-7&player_name=Bob&score=18.0&mode=1&xml_data=<log/>",
					body.get(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void uploadWithNoServerEndsInTheConnectionError() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		send("http://127.0.0.1:" + port + "/cgi-bin/gameserver.pl");
		assertFalse(result.get(10, TimeUnit.SECONDS));
	}
}
