/*
 * Paints the KeyShapes pointer path centred in the bounds, sized 1.5 times their height.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws the pointer shape centred in the given bounds.
 */
final class OutlineGlyph extends KeyDecoration {
	OutlineGlyph(final String _name)
	{
		super(_name);
	}

	@Override
	protected void paint(final Graphics2D gfx, final Rectangle2D.Double bounds, final Color paint)
	{
		final GeneralPath arrow = KeyShapes.getPointer();
		double x = bounds.x + (bounds.width / 2.0);
		double y = bounds.y + (bounds.height / 2.0);
		// Unlike the arrow glyphs here, passes false as the last drawPath argument.
		GlyphRenderer.drawPath(gfx, paint, arrow, bounds.height * 1.5, x, y, false);
	}
}
