package com.dorralix.canvas;

import com.dorralix.keyboard.Animation;
import com.dorralix.recognizer.Gesture;

import java.awt.Graphics2D;

/**
 * Shows the template of a recognized word on the keyboard for a number of ticks.
 */
final class ShapeLayer extends Animation {
	final TraceStyle style;
	private final Gesture gesture;

	/**
	 * @param style the display that draws the template
	 * @param flags the animation flags
	 * @param limit the number of ticks the template stays
	 * @param gesture the template in view coordinates
	 */
	ShapeLayer(TraceStyle style, int flags, int limit, Gesture gesture) {
		super(flags, limit);
		this.style = style;
		this.gesture = gesture;
	}

	@Override
	public void draw(Graphics2D g) {
		style.paintTrace(g, gesture, style.fillColor);
	}
}
