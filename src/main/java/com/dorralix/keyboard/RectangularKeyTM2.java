package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * A rectangular keyboard key.
 *
 * @see Key
 */
public class RectangularKeyTM2 extends Key implements Cloneable {
	// The key boundary
	private Point2D.Double center = new Point2D.Double();
	private Rectangle2D.Double bounds = new Rectangle2D.Double();
	private RoundRectangle2D.Double keyRect = new RoundRectangle2D.Double();
	private Rectangle2D.Double labelRect = new Rectangle2D.Double();
	
	/**
	 * Draw the background of this key.
	 * 
	 * @param g the Graphics2D drawing environment
	 */
	@Override
	public void drawBackground(Graphics2D g) {
		drawBackground(g, null);
	}

	/**
	 * Draw the background of this key.
	 * 
	 * @param g the Graphics2D drawing environment
	 * @param alternateBG alternate background color
	 */
	@Override
	public void drawBackground(Graphics2D g, Color alternateBG) {
		Object oldRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g.getComposite();
		
		// Make sure rendering hints are to drawing the object
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.SrcOver);
		
		// Constants for key's bounds
		double x = bounds.getX();
		double y = bounds.getY();
		double w = bounds.getWidth();
		// The drawn key is 30% taller than bounds and reaches below it, so a key 50 high is drawn
		// 65 high. contains() tests this taller shape, while getShape and the label use bounds.
		double h = bounds.getHeight() * 1.3;
		
		// The beveled rectangle for the key.
		keyRect = createRoundRect(x, y, w, h); 
		// Offset by half the stretched width and height, so its overlap with keyRect is the
		// lower-right part of the taller key.
		RoundRectangle2D.Double smallRect = createRoundRect(x + w * 0.5, y + h * 0.5, w, h);

		// Paint the frame.
		g.setColor(getBorderColor());
		// The frame is drawn first, shifted one pixel right and down, and the quadrant fill then
		// paints over it.
		keyRect.setFrame(keyRect.getX() + 1.0, keyRect.getY() + 1.0,
				keyRect.getWidth(), keyRect.getHeight());
		g.draw(keyRect);
		
		// Paint with background color.
		g.setColor(alternateBG != null ? alternateBG : getBackgroundColor());
		
		// Paint the lower right quadrant.
		Area a = new Area(keyRect);
		a.intersect(new Area(smallRect));
		g.fill(a);
		
		// Restore rendering hints.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
		g.setComposite(oldComposite);
	}
	
	private RoundRectangle2D.Double createRoundRect(double x, double y, double w, double h) {
		// The inset is a tenth of the key's width on every side, including top and bottom.
		double dBetweenCircles = bounds.getWidth() / 10.0;
		double x1 = x + dBetweenCircles;
		double y1 = y + dBetweenCircles;
		double w1 = w - dBetweenCircles * 2.0;
		double h1 = h - dBetweenCircles * 2.0;
		
		final double cornerSize = 20.0;
		return new RoundRectangle2D.Double(x1, y1, w1, h1, cornerSize, cornerSize);
	}
	
	/**
	 * Draw the label on this key.
	 * 
	 * @param g the Graphics2D drawing environment
	 */
	@Override
	public void drawLabel(Graphics2D g) {
		getLabel().drawLabel(g, labelRect);
	}

	/**
	 * Initialize the key with the key's boundary, given as the top-left and
	 * bottom-right vertices of the key.
	 * 
	 * @param vertices a List of Point2Ds specifying the key's shape
	 * @throws KeyboardException if a keyboard configuration or settings error occurs
	 */
	@Override
	protected void makeBoundary(List vertices) throws KeyboardException {
		// Should have two points (top-left and bottom-right)
		if (vertices.size() != 2) {
			// Exactly two corners are accepted; setFrameFromDiagonal takes them in either order.
			throw new KeyboardException("Two vertices expected for rectangular key boundary");
		}
		Point2D.Double p1 = (Point2D.Double)vertices.get(0);
		Point2D.Double p2 = (Point2D.Double)vertices.get(1);
		bounds.setFrameFromDiagonal(p1, p2);			
		boundsUpdated();
	}

	/**
	 * Get this key's internally defined shape object.
	 */
	@Override
	public Shape getShape() {
		return (Shape)bounds.clone();
	}

	/**
	 * Get this key's center Point2D.Double.
	 */
	@Override
	public Point2D.Double getCenter() {
		return (Point2D.Double)center.clone();
	}

	/**
	 * Get a flag specifying whether the supplied point is contained by this key.
	 * 
	 * @param p the Point2D.Double in question
	 * @return true if supplied point is contained by this key or false otherwise
	 */
	@Override
	public boolean contains(Point2D.Double p) {
		// Hit testing uses the shape from the last drawBackground; before the first draw it is
		// empty and contains nothing.
		return keyRect.contains(p);
	}
 
	/**
	 * Transform this key's shape with the supplied transform.
	 * 
	 * @param t the Transform with which to transform this key's shape
	 */
	@Override
	public void transform(Transform t) {
		bounds = t.transformRect(bounds);
		// Keep things consistent
		boundsUpdated();
	}

	private void boundsUpdated() {
		// The center and bounds of this key shape may have shifted
		center.setLocation(bounds.getCenterX(), bounds.getCenterY());
		// Label bounds are the middle half of the key's height
		double h4th = bounds.height / 4.0;
		// Uses the unstretched height: a key 80 high gives a label band starting at y+20, 40 high.
		labelRect.setRect(bounds.x, bounds.y + h4th, bounds.width, 2.0 * h4th);
	}

	/**
	 * Dispose of this key.
	 */
	@Override
	public void dispose() {
		super.dispose();
		center = null;
		bounds = null;
		labelRect = null;
	}

	/**
	 * Return a duplicate of this key.
	 */
	@Override
	public Object clone() {
		RectangularKeyTM2 dup = (RectangularKeyTM2)super.clone();
		dup.center = (Point2D.Double)center.clone();
		dup.bounds = (Rectangle2D.Double)bounds.clone();
		dup.labelRect = (Rectangle2D.Double)labelRect.clone();
		return dup;
	}

}
