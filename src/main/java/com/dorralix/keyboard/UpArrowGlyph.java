/*
 * Paints the KeyShapes open arrow unrotated as a key decoration, centred in the bounds.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws the open arrow centred in the given bounds.
 */
final class UpArrowGlyph extends KeyDecoration {
	UpArrowGlyph(final String _name)
	{
		super(_name);
	}

	@Override
	protected void paint(final Graphics2D gfx, final Rectangle2D.Double bounds, final Color paint)
	{
		final GeneralPath arrow = KeyShapes.getArrowOpen();
		double x = bounds.x + (bounds.width / 2.0);
		double y = bounds.y + (bounds.height / 2.0);
		// Size is 1.5 times the bounds height; bounds at x 10, width 40 centre at x 30.
		GlyphRenderer.drawPath(gfx, paint, arrow, bounds.height * 1.5, x, y, true);
	}
}
