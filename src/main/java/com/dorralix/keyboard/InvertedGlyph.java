/*
 * Paints the KeyShapes open arrow turned half a turn, centred in the bounds and sized 1.5 times
 * their height.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws the open arrow rotated by half a turn, centred in the given bounds.
 */
final class InvertedGlyph extends KeyDecoration {
	InvertedGlyph(final String _name)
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
		// Rotates about the path's own origin before it is placed, so a point at (0, -1) moves to
		// (0, 1).
		transform = java.awt.geom.AffineTransform.getRotateInstance(Math.PI);
		arrow.transform(transform);
		GlyphRenderer.drawPath(gfx, paint, arrow, bounds.height * 1.5, x, y, true);
	}
}
