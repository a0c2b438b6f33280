/*
 * Named glyph that draws the arrow shape from KeyShapes at the centre of the label bounds, scaled
 * to one and a half times the height of the bounds.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A centred arrow.
 * 
 */
final class AlternatePathLabel extends NamedGlyph {

	AlternatePathLabel(String name) {
		super(name);
	}

	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath path = KeyShapes.getArrow();
		double x = bounds.x + bounds.width / 2.0;
		double y = bounds.y + bounds.height / 2.0;

		GlyphRenderer.drawPath(g, color, path, bounds.height * 1.5, x, y, true);
	}
}
