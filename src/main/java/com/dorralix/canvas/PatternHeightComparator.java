package com.dorralix.canvas;

import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.ShapeRecognizer;

import java.util.Comparator;

/**
 * Orders candidates whose scores are close by the frequency level packed into their rank, the
 * level of the more common word (the lower level) first.
 */
final class PatternHeightComparator implements Comparator {
	final DorraLixCanvas canvas;

	PatternHeightComparator(DorraLixCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int level1 = ShapeRecognizer.getLevel(((Gesture) o1).getRank());
		int level2 = ShapeRecognizer.getLevel(((Gesture) o2).getRank());
		return level1 - level2;
	}
}
