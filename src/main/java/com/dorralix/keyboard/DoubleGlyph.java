package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws two arrows, one in the upper and one in the lower part of the given bounds.
 */
final class DoubleGlyph extends KeyDecoration {
	DoubleGlyph(final String _name)
	{
		super(_name);
	}

	@Override
	protected void paint(final Graphics2D gfx, final Rectangle2D.Double bounds, final Color paint)
	{
		final GeneralPath arrow = KeyShapes.getArrowDouble();
		final GeneralPath arrow2 = KeyShapes.getRotatedArrow();
		
		double x = bounds.x + (bounds.width / 2.0);
		// The centres sit at one sixth and five sixths of the height. Example: bounds at y 0 with
		// height 60 give centres at 10 and 50.
		double y = bounds.y + (bounds.height / 6.0);
		
		double x2 = bounds.x + (bounds.width / 2.0);
		double y2 = bounds.y + 5.0 * (bounds.height / 6.0);
		
		// Each arrow is still sized at 1.5 times the full bounds height.
		GlyphRenderer.drawPath(gfx, paint, arrow, bounds.height * 1.5, x, y, true);
		GlyphRenderer.drawPath(gfx, paint, arrow2, bounds.height * 1.5, x2, y2, true);
	}
}
