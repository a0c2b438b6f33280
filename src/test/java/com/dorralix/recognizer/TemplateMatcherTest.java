package com.dorralix.recognizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorralix.language.LexiconLoader;

import org.junit.jupiter.api.Test;

class TemplateMatcherTest {

	@Test
	void commandStrokeGivesItsCommandFirst() throws Exception {
		LexiconLoader commands = new LexiconLoader(
				ClassLoader.getSystemResourceAsStream("com/dorralix/controller/resources/commands.xml"));
		Map keys = new HashMap();
		keys.put("[##KEYCODE:LEFT_CTRL]", new double[] {100, 400});
		keys.put("[Z]", new double[] {150, 300});
		keys.put("[X]", new double[] {250, 300});
		keys.put("[C]", new double[] {350, 300});
		keys.put("[V]", new double[] {450, 300});
		TemplateMatcher matcher = new TemplateMatcher(commands, keys);

		TimedPointSequence stroke = new TimedPointSequence();
		stroke.addTimedPoint(new Point2D.Double(105, 395), 0);
		stroke.addTimedPoint(new Point2D.Double(280, 352), 10);
		stroke.addTimedPoint(new Point2D.Double(445, 305), 20);
		List candidates = matcher.recognizeStroke(stroke);

		assertEquals(4, candidates.size());
		GestureRecord first = (GestureRecord) candidates.get(0);
		assertEquals("[##KEYCODE:LEFT_CTRL][V]", first.getName());
		assertEquals("Paste", first.getTextWithoutBrackets());
		assertEquals("[##KEYCODE:LEFT_CTRL][V]", matcher.findCodeForWord("Paste"));
	}
}
