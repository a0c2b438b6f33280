package com.dorralix.language;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LexiconTest {

	@Test
	void transformerEncodesAndDecodesBackTheSameWords(@TempDir Path dir) throws Exception {
		Path xml = dir.resolve("words.xml"), bin = dir.resolve("words.bin"), back = dir.resolve("back.xml");
		Files.writeString(xml, "<lexicon><w f=\"900\">the</w><w f=\"400\">word</w><w f=\"12\">rare</w></lexicon>");
		LexiconTransformer.main(new String[] {xml.toString(), bin.toString(), "1"});
		LexiconTransformer.main(new String[] {bin.toString(), back.toString(), "2"});
		Lexicon lexicon = new Lexicon(Files.newInputStream(back));
		assertEquals(3, lexicon.frequencies.size());
		assertEquals(900, lexicon.getFrequency("the"));
		assertEquals(400, lexicon.getFrequency("word"));
		assertEquals(12, lexicon.getFrequency("rare"));
		// the shipped base lexicon is in the same encoded form
		Lexicon base = Lexicon.load(ClassLoader.getSystemResourceAsStream("com/dorralix/controller/resources/lexicon.bin"));
		assertTrue(base.frequencies.size() >= 3000);
		assertTrue(base.getFrequency("the") >= 385);
	}

	@Test
	void savedLexiconReadsBackTheSameEntries() throws Exception {
		Lexicon lexicon = new Lexicon();
		lexicon.addEntry("hello", 386);
		lexicon.addEntry("world", 5);
		lexicon.update("world", 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		lexicon.save(out);
		Lexicon again = new Lexicon(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(lexicon.frequencies, again.frequencies);
		assertTrue(again.contains("world"));
	}

	@Test
	void missingStreamGivesLexiconException() {
		assertThrows(LexiconException.class, () -> new Lexicon(null));
	}
}
