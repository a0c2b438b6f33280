/*
 * A translucent black rounded rectangle with 10-pixel corner arcs, drawn as a backdrop behind menu
 * content. The first constructor centres a box of the given size inside the bounds, and the second
 * uses the bounds as given.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class RoundedBackdrop implements Drawable {

	private Color fillColor = java.awt.Color.BLACK;
	private Color strokeColor = java.awt.Color.BLACK;
	private float alpha = 0.6f;
	private int arcWidth = 10;
	private int arcHeight = 10;
	private Rectangle2D bounds;

	RoundedBackdrop(Rectangle2D bounds, double width,
			double height) {
		java.awt.geom.Point2D center = GraphicsUtil.centerPoint(bounds, width, height);
		this.bounds = new java.awt.geom.Rectangle2D.Double(center.getX(), center.getY(),
				width, height);
	}
	
	RoundedBackdrop(Rectangle2D bounds) {
		this.bounds = bounds;
	}
	
	@Override
	public void draw(Graphics2D g2d, Rectangle2D bounds) {
		drawBackdrop(g2d, this.bounds);
	}
	
	private void drawBackdrop(Graphics2D g2d, Rectangle2D orig) {
		java.awt.Composite c = g2d.getComposite();
		float alphaTmp = -1.0f;
		if (c instanceof java.awt.AlphaComposite) {
			alphaTmp = ((java.awt.AlphaComposite)c).getAlpha();
		}
		// Uses the lower of the current alpha and 0.6, so a layer that is already fading to 0.3
		// stays at 0.3. A composite that is not an AlphaComposite gets 0.6.
		g2d.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER,
			alphaTmp == -1.0f ? alpha : Math.min(alphaTmp, alpha)));
		java.awt.geom.RoundRectangle2D rr = new java.awt.geom.RoundRectangle2D.Double(0, 0, 1, 1, arcWidth, arcHeight);
		rr.setFrame(orig);
		g2d.setColor(fillColor);
		g2d.fill(rr);
		// The composite is restored before the outline is drawn, so the stroke uses the caller's
		// opacity and the call leaves the graphics composite as it found it.
		g2d.setComposite(c);
		g2d.setColor(strokeColor);
		g2d.draw(rr);
	}

}
