package com.dorralix.canvas;

import com.dorralix.keyboard.Animation;
import com.dorralix.recognizer.Gesture;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Draws the stroke being traced; the older part of the stroke fades out towards its start.
 */
final class FadingPatternLine extends Animation {
	/**
	 * Opacity of the oldest segment.
	 */
	private static final float MIN_ALPHA = 0.2F;

	private final Gesture gesture;
	private final Stroke stroke;
	private final Color color;

	/**
	 * @param gesture the stroke, which grows while it is drawn
	 * @param stroke the line stroke
	 * @param color the line color
	 * @param flags the animation flags
	 * @param limit the tick limit
	 */
	FadingPatternLine(Gesture gesture, Stroke stroke, Color color, int flags, int limit) {
		super(flags, limit);
		this.gesture = gesture;
		this.stroke = stroke;
		this.color = color;
	}

	@Override
	public void draw(Graphics2D g) {
		Composite old = g.getComposite();
		g.setStroke(stroke);
		g.setColor(color);

		// For n points, segment i (from point i - 1 to point i) gets the opacity
		// MIN_ALPHA + (1 - MIN_ALPHA) * i / (n - 1), so the newest segment is opaque. Float rounding
		// can take the last one just past 1, which AlphaComposite refuses.
		int n = gesture.pointCount();
		for (int i = 1; i < n; i++) {
			float alpha = Math.min(1F, MIN_ALPHA + (1 - MIN_ALPHA) * i / (n - 1));
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			Point2D.Double from = gesture.pointAt(i - 1);
			Point2D.Double to = gesture.pointAt(i);
			g.draw(new Line2D.Double(from, to));
		}
		g.setComposite(old);
	}
}
