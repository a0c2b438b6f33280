package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * A rectangular keyboard key.
 *
 * @see Key
 */
public class RectangularKeyShadedStack extends Key implements Cloneable {
	// The key boundary
	private Point2D.Double center = new Point2D.Double();
	/**
	 * bounds is the only geometry set from outside. center and labelRect are derived from it in
	 * boundsUpdated, and keyRect is rebuilt from it on every drawBackground.
	 */
	private Rectangle2D.Double bounds = new Rectangle2D.Double();
	private RoundRectangle2D.Double keyRect = new RoundRectangle2D.Double();
	private Rectangle2D.Double labelRect = new Rectangle2D.Double();
	
	// The optional gradient specification.
	protected Point2D.Double gradientSpec = null;

	// The optional key split specification.
	protected Point2D.Double splitSpec = null;
	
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
		// The antialiasing hint and composite are saved here and put back at the end, so the
		// caller's Graphics2D settings carry on after the key is drawn.
		Object oldRenderingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g.getComposite();
		
		// Make sure rendering hints are to drawing the object
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.SrcOver);
		
		// Constants for key's bounds
		double x = bounds.getX();
		double y = bounds.getY();
		double w = bounds.getWidth();
		double h = bounds.getHeight();
		
		// The beveled rectangle for the key.
		keyRect = createRoundRect(x, y, w, h); 

		// Paint with background color.
		Paint oldPaint = g.getPaint();
		g.setColor(alternateBG != null ? alternateBG : getBackgroundColor());
		
		// If gradient fill, figure out how to do it.
		if (gradientSpec != null && gradientSpec.x == 1.0) {
			// gradientSpec.x == 1.0 turns the gradient on and y picks the direction, truncated to
			// int, so 2.7 acts as 2. Values outside 0 to 7 leave a plain background fill. Colors
			// run from the border color at the first point to the background color at the second
			// and stay flat beyond the end points, so cases ending at the middle leave the far
			// half solid background.
			switch ((int)gradientSpec.y) {
			case 0:
				// top to bottom
				g.setPaint(getGradient(x, y, x, y + h));
				break;
			case 1:
				// bottom to middle
				g.setPaint(getGradient(x, y + h, x, y + h * 0.5));
				break;
			case 2:
				// left to right
				g.setPaint(getGradient(x, y + h * 0.5, x + w, y + h * 0.5));
				break;
			case 3:
				// right to left
				g.setPaint(getGradient(x + w, y + h * 0.5, x, y + h * 0.5));
				break;
			case 4:
				// Top left to bottom right
				g.setPaint(getGradient(x, y, x + w * 0.5, y + h * 0.5));
				break;
			case 5:
				// Top right to bottom left
				g.setPaint(getGradient(x + w * 0.5, y, x, y + h * 0.5));
				break;
			case 6:
				// Bottom left to top right
				g.setPaint(getGradient(x, y + h, x + w * 0.5, y + h * 0.5));
				break;
			case 7:
				// Bottom right to top left
				g.setPaint(getGradient(x + w * 0.5, y + h, x, y + h * 0.5));
				break;
			}
		}
		
		// If split, figure out how.
		if (splitSpec != null && splitSpec.x == 1.0) {
			// Same flag scheme: y 0 fills the top half and 1 the bottom half, so a key 80 high
			// fills a band 40 high. The halved keyRect is also what contains() tests against.
			switch ((int)splitSpec.y) {
			case 0:
				// Top half.
				keyRect.setFrame(keyRect.getX(), keyRect.getY(), keyRect.getWidth(), keyRect.getHeight() * 0.5);
				break;
			case 1:
				// Bottom half.
				keyRect.setFrame(keyRect.getX(), keyRect.getY() + keyRect.getHeight() * 0.5, keyRect.getWidth(), keyRect.getHeight() * 0.5);
				break;
			}
		}
		
		// Paint it.
		g.fill(keyRect);
		
		// Restore paint.
		g.setPaint(oldPaint);
		
		// Paint the frame.
		g.setColor(getBorderColor());
		// With a split, the outline goes round the full bounds rather than the filled half.
		// Otherwise the filled shape is shifted one pixel right and down and outlined, and that
		// shifted shape stays in keyRect.
		if (splitSpec != null && splitSpec.x == 1.0) {
			// Make like rounded rectangle if split.
			g.draw(new RoundRectangle2D.Double(x, y, w, h, 20, 20));
		} else {
			keyRect.setFrame(keyRect.getX() + 1.0, keyRect.getY() + 1.0,
					keyRect.getWidth(), keyRect.getHeight());
			g.draw(keyRect);
		}
		
		// Restore rendering hints.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
		g.setComposite(oldComposite);
	}
	
	private Paint getGradient(double x1, double y1, double x2, double y2) {
		return new GradientPaint((float)x1, (float)y1, getBorderColor(), (float)x2, (float)y2, getBackgroundColor());
	}
	/**
	 * Corner arcs are a fixed 20 units whatever the key size.
	 */
	private RoundRectangle2D.Double createRoundRect(double x, double y, double w, double h) {
		final double cornerSize = 20.0;
		return new RoundRectangle2D.Double(x, y, w, h, cornerSize, cornerSize);
	}
	
	/**
	 * Draw the label on this key.
	 * 
	 * @param g the Graphics2D drawing environment
	 */
	@Override
	public void drawLabel(Graphics2D g) {
		if (splitSpec != null && splitSpec.x == 1.0) {
			// Compensate label rect for split
			Rectangle2D.Double r = (Rectangle2D.Double)labelRect.clone();
			// The split label box grows by a fifth of its height, a tenth above and a tenth below;
			// height 20 at y 50 becomes height 24 at y 48.
			r.setFrame(labelRect.getX(), labelRect.getY() - labelRect.getHeight() * 0.1,
					labelRect.getWidth(), labelRect.getHeight() * 1.2);
			getLabel().drawLabel(g, r);
		} else {
			getLabel().drawLabel(g, labelRect);
		}
	}

	/**
	 * Initialize the key with the key's boundary. The first two vertices are the
	 * top-left and bottom-right corners of the key.
	 * 
	 * @param vertices a List of Point2Ds specifying the key's shape
	 */
	@Override
	protected void makeBoundary(List vertices) {
		// Should have two points (top-left and bottom-right).
		//	A third one specifies the background gradient type
		//	and a fourth one specifies whether to split the key and how.
		Point2D.Double p1 = (Point2D.Double)vertices.get(0);
		Point2D.Double p2 = (Point2D.Double)vertices.get(1);
		// Extra vertices are read only if present, so a later call with fewer vertices keeps specs
		// set earlier. They must be stored before boundsUpdated, which reads splitSpec.
		if (vertices.size() > 2) {
			gradientSpec = (Point2D.Double)vertices.get(2);
		}
		if (vertices.size() > 3) {
			splitSpec = (Point2D.Double)vertices.get(3);
		}
		// Fewer than two vertices makes get throw; setFrameFromDiagonal takes the two corners in
		// either order.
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
		// Hit testing uses the shape built by the last drawBackground, not bounds, so before the
		// first draw nothing is contained.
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
		if (splitSpec != null && splitSpec.x == 1.0) {
			// For a split key, the label is shifted sideways and placed
			//	within its half of the key.
			switch ((int)splitSpec.y) {
			// For a 64 by 80 key the eighths are 8 and 10, so the top label sits 12 left of
			// bounds.x at y+10 and the bottom label 12 right at y+40, both 20 high.
			case 0:
				// Top side.
				center.setLocation(bounds.getCenterX(), bounds.getCenterY());
				double h8thT = bounds.height / 8.0;
				double w8thT = bounds.width / 8.0;
				labelRect.setRect(bounds.x - w8thT * 1.5, bounds.y + h8thT, bounds.width, 2.0 * h8thT);
				break;
			case 1:
				// Bottom side.
				center.setLocation(bounds.getCenterX(), bounds.getCenterY());
				double h8thB = bounds.height / 8.0;
				double w8thB = bounds.width / 8.0;
				labelRect.setRect(bounds.x + w8thB * 1.5, bounds.y + 4.0 * h8thB, bounds.width, 2.0 * h8thB);
				break;
			}
		} else {
			// The center and bounds of this key shape may have shifted
			center.setLocation(bounds.getCenterX(), bounds.getCenterY());
			// Label bounds are the middle half of the key's height
			double h4th = bounds.height / 4.0;
			// A key 80 high gives a label band starting at y+20, 40 high.
			labelRect.setRect(bounds.x, bounds.y + h4th, bounds.width, 2.0 * h4th);
		}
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
		// keyRect is not copied; drawBackground assigns a fresh one before changing it. The spec
		// points are shared with the duplicate.
		RectangularKeyShadedStack dup = (RectangularKeyShadedStack)super.clone();
		dup.center = (Point2D.Double)center.clone();
		dup.bounds = (Rectangle2D.Double)bounds.clone();
		dup.labelRect = (Rectangle2D.Double)labelRect.clone();
		return dup;
	}

}
