/*
 * Draws the open arrow from KeyShapes rotated by minus a quarter turn, centred in the label bounds
 * at 1.5 times the bounds height.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * An open arrow rotated 90 degrees anticlockwise.
 * 
 */
final class RotatedPathLabel extends NamedGlyph {
	
	RotatedPathLabel(String name) {
		super(name);
	}
	
	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath path = KeyShapes.getArrowOpen();
		double x = bounds.x + bounds.width / 2.0;
		double y = bounds.y + bounds.height / 2.0;				
			
		// Because Java2D's y axis points down, a negative angle turns the arrow anticlockwise on
		// screen.
		path.transform(AffineTransform.getRotateInstance(-Math.PI / 2));		
		GlyphRenderer.drawPath(g, color, path, bounds.height * 1.5, x, y, true);
	}		
}
