package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Key shaped as a band segment: an arc on one ellipse joined to a reversed arc on a second, then
 * closed.
 */
public class ArcKey extends Key implements Cloneable {

	/**
	 * Center of smallest rectangle enclosing this key.
	 */
	private Point2D.Double center = new Point2D.Double();

	/**
	 * <code>GeneralPath</code> representing the key outline
	 */
	private GeneralPath shape;

	/**
	 * Bounding rectangle of the arc where the key outline starts.
	 */
	private Rectangle2D startArcBounds;

	/**
	 * Bounding rectangle of the arc that closes the key outline.
	 */
	private Rectangle2D endArcBounds;

	/**
	 * Segment of the complete arc where the key begin its section on the unit
	 * circle; the first segment being zero; range 0= segmentCount -1 Only used
	 * during construction of the shape
	 */
	private int startIndex;

	/**
	 * Number of equal segments into which the complete circle is divided Only
	 * used during construction of the shape
	 */
	private int segmentCount;

	/**
	 * Visual area for <code>Label</code> to attach to. It may be the case that
	 * the ring key does not occupy the entire rectangle enscribed by the key
	 * boundary.
	 */
	private Rectangle2D.Double labelBounds = new Rectangle2D.Double();

	/**
	 * Draws the background of the key to the specified buffer. This method
	 * differs from the <code>drawBackground</code> method in that the color of
	 * the key is not changed.
	 */
	public void drawBackground(Graphics2D g) {
		drawBackground(g, null);
	}

	public void drawBackground(Graphics2D g, Color color) {
		g.setColor(color != null ? color : getBackgroundColor());
		g.fill(shape);
		g.setColor(getBorderColor());
		g.draw(shape);
	}

	/**
	 * Draws the key <code>Label</code> to the specified buffer.
	 */
	public void drawLabel(Graphics2D g) {
		getLabel().drawLabel(g, labelBounds);
	}

	/**
	 * Vertex 0 packs the segment index in x and the segment count in y; vertices 1-2 and 3-4 give
	 * x, y, then width, height of the two arc bounds.
	 */
	protected void makeBoundary(List l) throws KeyboardException {
		if (l.size() != 5)
			throw new KeyboardException(
					"Expected five vertices for arc key boundary");
		Point2D p = (Point2D) l.get(0);
		startIndex = (int) p.getX();
		segmentCount = (int) p.getY();
		Point2D p1 = (Point2D) l.get(1);
		Point2D p2 = (Point2D) l.get(2);
		Point2D p3 = (Point2D) l.get(3);
		Point2D p4 = (Point2D) l.get(4);
		startArcBounds = new Rectangle2D.Double(p1.getX(), p1.getY(), p2.getX(),
				p2.getY());
		endArcBounds = new Rectangle2D.Double(p3.getX(), p3.getY(), p4.getX(),
				p4.getY());
		makeKey();
	}

	/**
	 * Builds the key.
	 */
	public void makeKey() {
		// segmentCount must be positive; e.g. 8 segments give 45 degrees each, and startIndex 2
		// starts at 90 degrees.
		double segmentDegrees = 360.0 / (double) segmentCount;

		double angle = segmentDegrees * (double) startIndex;

		Arc2D.Double startArc = new Arc2D.Double(startArcBounds, angle,
				segmentDegrees, Arc2D.OPEN);
		// The end arc runs backwards from the far edge, so the joined path meets the start arc's
		// end and forms a closed band instead of a crossed shape.
		Arc2D.Double endArc = new Arc2D.Double(endArcBounds, angle
				+ segmentDegrees, -segmentDegrees, Arc2D.OPEN);
		shape = new GeneralPath(startArc);
		shape.append(endArc, true);
		shape.closePath();
		Rectangle2D bounds = shape.getBounds2D();
		center.setLocation(bounds.getCenterX(), bounds.getCenterY());

		// the label occupies the central half of the bounds
		double labelWidth = bounds.getWidth() / 2.0;
		double labelHeight = bounds.getHeight() / 2.0;
		// E.g. bounds of 40 by 20 give a 20 by 10 label inset by 10 and 5.
		labelBounds.setRect(bounds.getX() + labelWidth / 2.0, bounds.getY()
				+ labelHeight / 2.0, labelWidth, labelHeight);
	}

	/**
	 * @see Key#getShape()
	 */
	public Shape getShape() {
		// Returns a copy so callers cannot change the outline used for hit tests.
		return (Shape) shape.clone();
	}

	public Point2D.Double getCenter() {
		return (Point2D.Double) center.clone();
	}

	/**
	 * @see Key#contains(Point2D.Double)
	 */
	public boolean contains(Point2D.Double p) {
		return shape.contains(p);
	}

	/**
	 * @see Key#transform(Transform)
	 */
	public void transform(Transform t) {
		// Shape, center and label bounds move together so drawing, hit tests and labels stay
		// aligned; the arc bounds stay untransformed, so calling makeKey afterwards rebuilds the
		// key in untransformed coordinates.
		shape.transform(new AffineTransform(t.getMatrix()));
		center = t.transformPoint(center);
		labelBounds = t.transformRect(labelBounds);
	}

	/**
	 * After dispose, drawing, hit tests and clone fail on the nulled fields.
	 */
	public void dispose() {
		super.dispose();
		center = null;
		shape = null;
		labelBounds = null;
	}

	public Object clone() {
		// The mutable geometry is copied so the clone and the original can be transformed
		// independently.
		ArcKey arcKey = (ArcKey) super.clone();
		arcKey.center = (Point2D.Double) center.clone();
		arcKey.shape = (GeneralPath) shape.clone();
		arcKey.labelBounds = (Rectangle2D.Double) labelBounds.clone();
		return arcKey;
	}
}
