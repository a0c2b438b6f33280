/*
 * Draws the pointer shape from KeyShapes at the centre of the label bounds, scaled to 1.5 times
 * the bounds height; unlike the arrow labels, it passes false as the last drawing flag.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/** A centred pointer.   
 * 
 */
final class OutlinedPathLabel extends NamedGlyph {
		
	OutlinedPathLabel(String name) {
		super(name);
	}
	
	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath path = KeyShapes.getPointer();		
		double x = bounds.x + bounds.width / 2.0;
		double y = bounds.y + bounds.height / 2.0;				
		
		GlyphRenderer.drawPath(g, color, path, bounds.height * 1.5, x, y, false);										
	}		
}
