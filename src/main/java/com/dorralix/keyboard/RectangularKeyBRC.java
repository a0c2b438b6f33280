package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * Rectangular key drawn only as an outline. The edge is painted over in background colour where
 * the key overlaps a copy of itself moved up-left by half its size.
 */
public class RectangularKeyBRC extends Key implements Cloneable {

	/**
	 * Position of center of key
	 */
	private Point2D.Double center = new Point2D.Double();
	
	/**
	 * Size and location of rectangle containing key
	 * Dimensions correspond to x and y bounds of key
	 */
	private Rectangle2D.Double bounds = new Rectangle2D.Double();

	/**
	 * Rounded key shape, also used for hit testing
	 */
	private RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double();
	
	/**
	 * Location and relative size of keyface.
	 */
	private Rectangle2D.Double labelBounds = new Rectangle2D.Double();
	
	@Override
	public void drawBackground(Graphics2D g) {
		drawBackground(g, null);
	}
	
	@Override
	public void drawBackground(Graphics2D g, Color color) {
		
		// save current rendering state
		Object savedAntialiasHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite savedComposite = g.getComposite();

		// set antialiasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.SrcOver);
		
		// create key shape
		double x = bounds.getX();
		double y = bounds.getY();
		double w = bounds.getWidth();
		double h = bounds.getHeight();
		roundRect = createRoundRect(x, y, w, h);
		
		// shadow shape
		double offset = 0.5;
		RoundRectangle2D.Double shadowRect = createRoundRect(x - w*offset, y - h*offset, w, h);
		
		// draw edge
		g.setColor(getBorderColor());
		roundRect.setFrame(roundRect.getX()+1, roundRect.getY()+1, roundRect.getWidth(), roundRect.getHeight());
		g.draw(roundRect);
		
		// cut shadow from key
		g.setColor(color != null ? color : getBackgroundColor());
		Area shape = new Area(roundRect);
		Area shadowArea = new Area(shadowRect);
		shape.intersect(shadowArea);
		// Translating by -1,-1 undoes the +1,+1 edge shift, so the cut lines up with the drawn
		// edge.
		shape.transform(AffineTransform.getTranslateInstance(-1, -1));
		g.fill(shape);

		// restore rendering state
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialiasHint);
		g.setComposite(savedComposite);
	}
	
	/**
	 * Rounded rectangle inset on each side by a tenth of the key width
	 * 
	 * @param x - x origin of rectangle before inset
	 * @param y - y origin of rectangle before inset
	 * @param w - width of rectangle before inset
	 * @param h - height of rectangle before inset
	 * @return inset rounded rectangle
	 */
	private RoundRectangle2D.Double createRoundRect(double x, double y, double w, double h) {
		// The inset uses the key width on both axes; width 60 and height 40 give an inset of 6 and
		// a 48 by 28 shape.
		double offset = bounds.getWidth()/10.0;
		return new RoundRectangle2D.Double(x + offset, y + offset, w - 2*offset, h - 2*offset, 20, 20);
	}

	@Override
	public void drawLabel(Graphics2D g) {
		getLabel().drawLabel(g, labelBounds);
	}

	
	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#makeBoundary(java.util.List)
	 */
	@Override
	protected void makeBoundary(List boundaryPoints) throws KeyboardException {
		
		// Exactly two corner points are required, so a third gradient point is rejected here.
		if (boundaryPoints.size() != 2) // should have 2 points in the list
			throw new KeyboardException("Two vertices expected for rectangular key boundary");
		
		Point2D.Double pt1 = (Point2D.Double) boundaryPoints.get(0);
		Point2D.Double pt2 = (Point2D.Double) boundaryPoints.get(1);

		// setFrameFromDiagonal accepts the two corners in either order.
		bounds.setFrameFromDiagonal(pt1, pt2);
		
		boundsUpdated();
	}
	
	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#getShape()
	 */
	@Override
	public Shape getShape() {
		return (Shape) bounds.clone();
	}

	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#getCenter()
	 */
	@Override
	public Point2D.Double getCenter() {
		return (Point2D.Double)center.clone();
	}

	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#contains(java.awt.geom.Point2D.Double)
	 */
	@Override
	public boolean contains(Point2D.Double p) {
		// Tests the shape from the latest drawBackground call, including its one-unit shift.
		// Before the first draw the shape is empty and nothing is contained.
		return roundRect.contains(p);
	}

	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#transform(com.dorralix.keyboard.Transform)
	 */
	@Override
	public void transform(Transform t) {
		
		// transform bounding rectangle
		bounds = t.transformRect(bounds);
		
		// update center and label location
		boundsUpdated();
	}
	
	private void boundsUpdated() {
		
		// update center
		center.setLocation(bounds.getCenterX(), bounds.getCenterY());
		
		// update label location
		double faceHeight = bounds.height / 4.0;
		labelBounds.setRect(bounds.x,
							bounds.y+faceHeight,
							bounds.width,
							2*faceHeight);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		center = null;
		bounds = null;
		labelBounds = null;
	}
	
	@Override
	public Object clone() {
		RectangularKeyBRC key = (RectangularKeyBRC)super.clone();
		
		key.center = (Point2D.Double) center.clone();
		key.bounds = (Rectangle2D.Double) bounds.clone();
		key.labelBounds = (Rectangle2D.Double) labelBounds.clone();
		
		return key;
	}
}
