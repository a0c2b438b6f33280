/*
 * Named glyph that draws the open arrow from KeyShapes at the centre of the label bounds at one
 * and a half times the bounds height, the same drawing as the centred open arrow label.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A centred open arrow.
 * 
 */
final class FilledPathLabel extends NamedGlyph {
	
	FilledPathLabel(String name) {
		super(name);
	}
	
	protected void draw(Graphics2D g, Rectangle2D.Double bounds, Color color) {
		GeneralPath path = KeyShapes.getArrowOpen();		
		double x = bounds.x + bounds.width / 2.0;
		double y = bounds.y + bounds.height / 2.0;				
		
		GlyphRenderer.drawPath(g, color, path, bounds.height * 1.5, x, y, true);							
	}		
}
