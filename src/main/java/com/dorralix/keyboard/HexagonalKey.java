package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * This implementation of the class <code>Key</code> makes a regular hexagonal
 * shape. The boundary must have two vertices and may be rotated and otherwise
 * transformed; the vertical scale is fixed at root 3 / 2. The first vertex
 * defines the center point. The distance of the second vertex from the origin
 * defines the size of the hexagon.
 *
 */
public class HexagonalKey extends Key {
	
	/**
	 * Vertical scale, root 3 / 2.
	 */
	private final static double VERTICAL_SCALE = 0.5 * Math.sqrt(3.0);
	
	/**
	 * Float copy of the vertical scale.
	 */
	private final static float verticalScaleFloat = (float) VERTICAL_SCALE;
	
	/** Center of hexagon */
	private Point2D.Double center = new Point2D.Double();
	
	/** Hexagonal path representing the key outline. */
	private GeneralPath shape = new GeneralPath();
	
	/**
	 * Spare bounds of the hexagon; not to be confused with <code>labelBounds</code>.
	 * Only cloned and disposed.
	 */
	private Rectangle2D.Double spareBounds = new Rectangle2D.Double();	
	
	/**
	 * Visual area for label to attach to.
	 */
	private Rectangle2D.Double labelBounds = new Rectangle2D.Double();		

	/**
	 * Draws the background of the key to the specified buffer.
	 * This method template differs from the <code>drawBackground</code>
	 * method in that the color of the key is not changed.
	 */
	public void drawBackground(Graphics2D g) {
		drawBackground(g, null);
	}
	
	/**
	 * @see Key#drawBackground(Graphics2D, Color)
	 */
	public void drawBackground(Graphics2D g, Color color) {
		Color bgColor = null;
		Color borderColor = null;
		
		if (isTwoState()) {
			// Bit 0x10 is checked first, so it wins when both bits are set; with neither bit set,
			// both colors stay null.
			if ((getKeyState() & 0x10) == 0x10) {				
				// A non-null color overrides only the background; the border keeps its own color.
				bgColor = color == null ? getBackgroundColor() : color;
				borderColor = getBorderColor();
			} else if ((getKeyState() & 0x20) == 0x20) {
				bgColor = getSelectedBackgroundColor();
				borderColor = getSelectedBorderColor();
			}
		}
		else {						
			bgColor = color == null ? getBackgroundColor() : color;
			borderColor = getBorderColor();
		}
		g.setColor(bgColor);
		g.fill(shape);
		g.setColor(borderColor);
		g.draw(shape);
	}
	
	/**
	 * Draws the key <code>Label</code> to the specified buffer.
	 */
	public void drawLabel(Graphics2D g) {
		getLabel().drawLabel(g, labelBounds);
	}	
	
	/**
	 * Both entries must be Point2D.Double; only the length of the second vertex counts, e.g. (3,
	 * 4) gives radius 5, and its direction is ignored.
	 */
	protected void makeBoundary(List l) throws KeyboardException {		
		if (l.size() != 2)
			throw new KeyboardException("Two vertices expected for hexagonal key boundary");				
		Point2D.Double centerPoint = (Point2D.Double)l.get(0);		
		Point2D.Double outerRadiusPoint = (Point2D.Double)l.get(1);		
		double outerRadius = outerRadiusPoint.distance(0.0, 0.0);		
		// square label area centred on the key
		double labelRadius = outerRadius / 2.0;
		double x = centerPoint.x;
		// Only y is scaled, by root 3 / 2 in float precision; e.g. a row at 10 lands at about
		// 8.66.
		double y = centerPoint.y * verticalScaleFloat;
		center.setLocation(x, y);
		// The label is a square with side outerRadius centred on the key; e.g. radius 20 at (50,
		// 40) gives a 20 by 20 box from (40, 30).
		labelBounds.setRect(x - labelRadius, y - labelRadius, outerRadius, outerRadius);						
		
		// Values narrow to float for the path, so the outline can differ slightly from center and
		// labelBounds.
		makeHexagon((float)x, (float)y, (float)outerRadius);		
	}	
	
	/**
	 * @see Key#getShape()
	 */
	public Shape getShape() {
		return (Shape)shape.clone();
	}
	
	/**
	 * @see Key#getCenter()
	 */
	public Point2D.Double getCenter() {
		return (Point2D.Double)center.clone();
	}
	
	/**
	 * @see Key#contains(Point2D.Double)
	 */
	public boolean contains(Point2D.Double p) {
		return shape.contains(p);
	}
	
	/**
	 * The same root 3 / 2 factor that makeBoundary applies to the centre's y.
	 */
	protected double getVerticalScale() {
		return VERTICAL_SCALE;
	}	
	
	/**
	 * @see Key#transform(Transform)
	 */
	public void transform(Transform t) {
		// Only shape, center and labelBounds are transformed; spareBounds keeps its earlier value.
		shape.transform(new AffineTransform(t.getMatrix()));
		center = t.transformPoint(center);
		labelBounds = t.transformRect(labelBounds);
	}	
	
	/**
	 * Makes a hexagon with a vertex at the top and at the bottom, whose
	 * vertical sides lie at the given horizontal distance from the centre.
	 */
	private void makeHexagon(float x, float y, float radius) {
		
		// radius is the distance to the vertical sides; dividing by root 3 / 2 gives the top and
		// bottom vertex distance, e.g. 10 gives about 11.55, and the side corners sit at half
		// that, about 5.77.
		float verticalRadius = radius / verticalScaleFloat;
		float horizontalCorner = (float)Math.sqrt(Math.pow(verticalRadius, 2.0) - Math.pow(radius, 2.0));		
		shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
		shape.moveTo(x, y - verticalRadius); // top				
	  	shape.lineTo(x - radius, y - horizontalCorner); // upper left corner
	  	shape.lineTo(x - radius, y + horizontalCorner); // lower left corner
	  	shape.lineTo(x, y + verticalRadius); // bottom
	  	shape.lineTo(x + radius, y + horizontalCorner); // lower right corner
	  	shape.lineTo(x + radius, y - horizontalCorner); // upper right corner
	  	shape.lineTo(x, y - verticalRadius); 
	}
	
	public void dispose() {
		super.dispose();
		center = null;
		shape = null;
		spareBounds = null;
		labelBounds = null;
	}
	
	public Object clone() {
		// Each mutable geometry field is copied so clones can be transformed independently.
		HexagonalKey hexagonalKey = (HexagonalKey)super.clone();
		hexagonalKey.center = (Point2D.Double)center.clone();
		hexagonalKey.shape = (GeneralPath)shape.clone();
		hexagonalKey.spareBounds = (Rectangle2D.Double)spareBounds.clone();
		hexagonalKey.labelBounds = (Rectangle2D.Double)labelBounds.clone();
		return hexagonalKey;
	}
}
