/*
 * Named glyph that draws the open arrow from KeyShapes after a half turn about the path's origin,
 * centred in the label bounds at 1.5 times the bounds height.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * An open arrow rotated by 180 degrees.
 * 
 */
final class InvertedPathLabel extends NamedGlyph {
	
	InvertedPathLabel(String name) {
		super(name);
	}
	
	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath path = KeyShapes.getArrowOpen();		
		double x = bounds.x + bounds.width / 2.0;
		double y = bounds.y + bounds.height / 2.0;				
				
		// The half turn is applied before the path is handed over to be drawn.
		path.transform(AffineTransform.getRotateInstance(Math.PI));						
		GlyphRenderer.drawPath(g, color, path, bounds.height * 1.5, x, y, true);							
	}		
}
