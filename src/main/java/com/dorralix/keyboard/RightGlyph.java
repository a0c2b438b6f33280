/*
 * Paints the KeyShapes open arrow turned a quarter turn forward, centred in the bounds and sized
 * 1.5 times their height.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws the open arrow rotated by a quarter turn, centred in the given bounds.
 */
final class RightGlyph extends KeyDecoration {
	RightGlyph(final String _name)
	{
		super(_name);
	}

	@Override
	protected void paint(final Graphics2D gfx, final Rectangle2D.Double bounds, final Color paint)
	{
		final GeneralPath arrow = KeyShapes.getArrowOpen();
		double x = bounds.x + (bounds.width / 2.0);
		double y = bounds.y + (bounds.height / 2.0);
		final AffineTransform transform;
		// A rotation of pi/2 about the path's origin maps (x, y) to (-y, x), so (0, -1) moves to
		// (1, 0).
		transform = java.awt.geom.AffineTransform.getRotateInstance(Math.PI / 2.0);
		arrow.transform(transform);
		GlyphRenderer.drawPath(gfx, paint, arrow, bounds.height * 1.5, x, y, true);
	}
}
