/*
 * Draws two glyphs in the label bounds, both centred horizontally and scaled to 1.5 times the
 * bounds height: the double arrow one sixth of the way down and the rotated arrow five sixths of
 * the way down.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Two arrows, one near the top and one near the bottom of the bounds.
 * 
 */
final class DualPathLabel extends NamedGlyph {
		
	DualPathLabel(String name) {
		super(name);
	}
	
	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath dualPath = KeyShapes.getArrowDouble();
		GeneralPath rotatedPath = KeyShapes.getRotatedArrow();
		double x = bounds.x + bounds.width / 2.0;
		// For bounds at y 0 with height 60, the glyphs sit at y 10 and y 50.
		double y1 = bounds.y + bounds.height / 6.0;
		double y2 = bounds.y + 5.0 * (bounds.height / 6.0);						
		
		GlyphRenderer.drawPath(g, color, dualPath, bounds.height * 1.5, x, y1, true);	
		GlyphRenderer.drawPath(g, color, rotatedPath, bounds.height * 1.5, x, y2, true);									
	}		
}
