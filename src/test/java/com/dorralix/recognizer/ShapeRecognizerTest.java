package com.dorralix.recognizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorralix.language.Lexicon;

import org.junit.jupiter.api.Test;

class ShapeRecognizerTest {

	static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

	/** Key centres of a small qwerty map, 100 apart, as DorraLixCanvas gives them. */
	static Map keyCenters() {
		Map map = new HashMap();
		for (int row = 0; row < ROWS.length; row++)
			for (int i = 0; i < ROWS[row].length(); i++)
				map.put(Character.valueOf(Character.toUpperCase(ROWS[row].charAt(i))),
						new double[] {100 + 50 * row + 100 * i, 100 + 100 * row});
		return map;
	}

	@Test
	void tracedShapeGivesTheWordFirst() {
		Lexicon lexicon = new Lexicon();
		String[] words = {"the", "tie", "toe", "tree", "thee", "tyke"};
		for (int i = 0; i < words.length; i++)
			lexicon.addEntry(words[i], 1000);
		lexicon.update("tyke", 10);
		Map keys = keyCenters();
		ShapeRecognizer recognizer = new ShapeRecognizer();
		recognizer.train(lexicon, false, keys, 385, null);
		assertEquals(1, recognizer.countInactive());

		TimedPointSequence stroke = new TimedPointSequence();
		for (char c : "the".toCharArray()) {
			double[] p = (double[]) keys.get(Character.valueOf(Character.toUpperCase(c)));
			stroke.addTimedPoint(new Point2D.Double(p[0] + 6, p[1] - 4), 0);
		}
		List candidates = recognizer.recognize(stroke, 100);
		assertEquals("the", ((Gesture) candidates.get(0)).getName());
	}
}
