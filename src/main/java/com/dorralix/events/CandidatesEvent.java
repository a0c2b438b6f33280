package com.dorralix.events;

import com.dorralix.keyboard.Key;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.TimedPointSequence;

import java.util.EventObject;
import java.util.List;

/**
 * The candidates recognized for one stroke, best first, with the stroke as drawn and in model
 * coordinates.
 */
public class CandidatesEvent extends EventObject {

	/**
	 * Every field is set once in the constructor and has no setter.
	 */
	private List candidates;
	private TimedPointSequence viewStroke;
	private TimedPointSequence modelStroke;
	private long duration;

	/**
	 * Creates a new candidates event. Only the candidates, the two strokes and the duration
	 * are kept: no listener reads the pen position, the modifiers, the key or the keyboard width.
	 *
	 * @param source the engine that recognized the stroke
	 * @param candidates the candidate gestures, best first; null when nothing was recognized
	 * @param viewStroke the stroke in view coordinates
	 * @param modelStroke the stroke in model coordinates
	 * @param x the last pen x
	 * @param y the last pen y
	 * @param modifiers the modifier keys held
	 * @param key the key the stroke started on
	 * @param duration the duration of the stroke in milliseconds
	 * @param keyboardWidth the keyboard width the engine was trained with
	 */
	public CandidatesEvent(Object source, List candidates, TimedPointSequence viewStroke,
			TimedPointSequence modelStroke, int x, int y, int modifiers, Key key, long duration,
			int keyboardWidth) {
		super(source);
		this.candidates = candidates;
		this.viewStroke = viewStroke;
		this.modelStroke = modelStroke;
		this.duration = duration;
	}

	/**
	 * Returns the candidate gestures, best first.
	 */
	public List getCandidates() {
		return candidates;
	}

	/**
	 * Returns the best candidate, or null when there is none.
	 */
	public Gesture getFirstCandidate() {
		if (candidates == null || candidates.isEmpty()) {
			return null;
		}
		return (Gesture) candidates.get(0);
	}

	/**
	 * Returns the stroke as it was drawn, in view coordinates.
	 */
	public TimedPointSequence getPhraseBefore() {
		return viewStroke;
	}

	/**
	 * Returns the stroke in model coordinates, as the recognizers were given it.
	 */
	public TimedPointSequence getPhraseAfter() {
		return modelStroke;
	}

	/**
	 * Returns the duration of the stroke in milliseconds.
	 */
	public long getTimestamp() {
		return duration;
	}

}
