package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * Key drawn 30% taller than its bounds, with an optional gradient fill and one background-coloured
 * cut over the upper-left of its edge.
 */
public class RectangularKeyBRC2 extends Key implements Cloneable {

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
	
	protected Point2D.Double gradientSpec = null;
	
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
		
		// fill bkg
		double x = bounds.getX();
		// E.g. top 200 and height 30 give y 191 and h 39.
		double y = bounds.getY() - bounds.getHeight()*0.3;
		double w = bounds.getWidth();
		double h = bounds.getHeight()*1.3;
		roundRect = createRoundRect(x, y, w, h);
		
		// shadow shape
		double offset = 0.5;
		RoundRectangle2D.Double shadowRect = createRoundRect(x - w*offset, y - h*offset, w, h);
		
		// fill key with gradient
		Paint savedPaint = g.getPaint();
		g.setColor(color != null ? color : getBackgroundColor());
		// With no spec, a spec whose x is not 1.0, or a type outside 0 to 7, the key keeps the
		// plain background colour.
		if (gradientSpec != null && ((Double)gradientSpec.x).doubleValue() == 1.0) {
			int gradientType = (int) ((Double) gradientSpec.y).doubleValue(); // switch requires an int
			switch (gradientType) {
				case 0: // to north
					g.setPaint(getGradient(x, y, x, y+h));
					break;
				case 1: // to south
					// Types 1 and 4 to 7 end the fade at mid-height, so the far half is solid
					// background colour. Types 0, 2 and 3 fade across the whole key.
					g.setPaint(getGradient(x, y+h, x, y+h*0.5));
					break;
				case 2: // to west
					g.setPaint(getGradient(x, y+h*0.5, x+w, y+h*0.5));
					break;
				case 3: // to east
					g.setPaint(getGradient(x+w, y+h*0.5, x, y+h*0.5));
					break;
				case 4: // to northwest
					g.setPaint(getGradient(x, y, x+w*0.5, y+h*0.5));
					break;
				case 5: // to northeast
					g.setPaint(getGradient(x+w*0.5, y, x, y+h*0.5));
					break;
				case 6: // to southwest
					g.setPaint(getGradient(x, y+h, x+w*0.5, y+h*0.5));
					break;
				case 7: // to southeast
					g.setPaint(getGradient(x+w*0.5, y+h, x, y+h*0.5));
					break;
			}
		}
		
		g.fill(roundRect);
		g.setPaint(savedPaint);
		
		// draw edge
		g.setColor(getBorderColor());
		roundRect.setFrame(roundRect.getX()+1, roundRect.getY()+1, roundRect.getWidth(), roundRect.getHeight());
		g.draw(roundRect);
		
		// cut shadow from key
		g.setColor(color != null ? color : getBackgroundColor());
		Area shape = new Area(roundRect);
		Area shadowArea = new Area(shadowRect);
		shape.intersect(shadowArea);
		shape.transform(AffineTransform.getTranslateInstance(-1, -1));
		g.fill(shape);

		// restore rendering state
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialiasHint);
		g.setComposite(savedComposite);
	}
	
	/**
	 * Border colour at the first point fades to background colour at the second. This
	 * GradientPaint is acyclic, so colours hold past both ends.
	 */
	private Paint getGradient(double x1, double y1, double x2, double y2) {
		return new GradientPaint((float)x1, (float)y1, getBorderColor(), (float)x2, (float)y2, getBackgroundColor());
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
	protected void makeBoundary(List boundaryPoints) {
		// Fewer than two points throws from List.get. A third point is optional and any beyond it
		// are ignored.
		Point2D.Double pt1 = (Point2D.Double) boundaryPoints.get(0);
		Point2D.Double pt2 = (Point2D.Double) boundaryPoints.get(1);
		if (boundaryPoints.size() > 2) {
			gradientSpec = (Point2D.Double) boundaryPoints.get(2);
		}

		bounds.setFrameFromDiagonal(pt1, pt2);
		
		boundsUpdated();
	}
	
	/* (non-Javadoc)
	 * @see com.dorralix.keyboard.Key#getShape()
	 */
	@Override
	public Shape getShape() {
		// Returns a copy of the plain bounding rectangle, not the extended rounded shape that is
		// drawn and hit-tested.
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
	
	/**
	 * After this, any draw, getCenter, getShape or transform throws NullPointerException.
	 */
	@Override
	public void dispose() {
		super.dispose();
		center = null;
		bounds = null;
		labelBounds = null;
	}
	
	@Override
	public Object clone() {
		RectangularKeyBRC2 key = (RectangularKeyBRC2)super.clone();
		
		key.center = (Point2D.Double) center.clone();
		key.bounds = (Rectangle2D.Double) bounds.clone();
		key.labelBounds = (Rectangle2D.Double) labelBounds.clone();
		
		return key;
	}
}
