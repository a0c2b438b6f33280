package com.dorralix.canvas;

import com.dorralix.keyboard.Animation;
import com.dorralix.recognizer.Gesture;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Morphs the user's stroke into the template of the recognized word, one step per tick.
 */
final class InterpolatedTrail extends Animation {
	/**
	 * Number of points of the morphed shapes.
	 */
	private static final int RESOLUTION = 32;

	private final DorraLixCanvas canvas;
	private final Color color;
	private final ShapeMorpher morpher;
	/**
	 * False freezes the animation on the template.
	 */
	private final boolean moving;

	/**
	 * @param canvas the canvas the trail is drawn on
	 * @param flags the animation flags
	 * @param limit the number of ticks; the morph takes one step per tick
	 * @param color the color of the trail
	 * @param stroke the user's stroke in view coordinates
	 * @param template the template in view coordinates
	 * @param moving true morphs the stroke into the template, false shows the template only
	 */
	InterpolatedTrail(DorraLixCanvas canvas, int flags, int limit, Color color, Gesture stroke,
			Gesture template, boolean moving) {
		super(flags, limit);
		this.canvas = canvas;
		this.color = color;
		this.moving = moving;
		this.morpher = new ShapeMorpher(stroke, template, limit, RESOLUTION);
	}

	@Override
	public void draw(Graphics2D g) {
		Gesture shape;
		if (moving) {
			shape = morpher.interpolate(Math.min(getCount(), morpher.getSteps()));
		} else {
			shape = morpher.getEndShape();
		}

		g.setColor(color);
		g.setStroke(canvas.getStroke());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Iterator p = shape.pointIterator();
		if (p.hasNext()) {
			Point2D.Double last = (Point2D.Double) p.next();
			while (p.hasNext()) {
				Point2D.Double pt = (Point2D.Double) p.next();
				g.draw(new Line2D.Double(last, pt));
				last = pt;
			}
		}
	}
}
