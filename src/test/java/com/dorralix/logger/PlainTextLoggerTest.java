package com.dorralix.logger;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlainTextLoggerTest {

	@Test
	void mainWritesItsZipWithTheLoggedLines(@TempDir Path dir) throws Exception {
		// main writes test.zip in the working folder, so it runs in a JVM of its own there
		Process process = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), PlainTextLogger.class.getName())
				.directory(dir.toFile()).inheritIO().start();
		assertEquals(0, process.waitFor());

		try (ZipFile zip = new ZipFile(dir.resolve("test.zip").toFile())) {
			String text = new String(zip.getInputStream(zip.getEntry("test123abc")).readAllBytes(),
					StandardCharsets.UTF_8);
			String[] lines = text.split("\n");
			assertEquals(4, lines.length);
			assertTrue(lines[0].contains("\tLOG_OPEN\tDate\t"));
			assertTrue(lines[1].endsWith("\tTEST\tA B C D E F G H"));
			assertTrue(lines[2].endsWith("\tARGHF\tA 2 C D E F G H"));
			assertTrue(lines[3].contains("\tLOG_CLOSE\tDate\t"));
		}
	}
}
