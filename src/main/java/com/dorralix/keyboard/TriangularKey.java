package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** Triangular keyboard key */
public class TriangularKey extends Key {
    /** Orientation indexes */
    private static final int ORIENTATION_LEFT = 0;
    private static final int ORIENTATION_RIGHT = 1;

    /** The center of the triangular key */
    private Point2D.Double center = new Point2D.Double();

    /** The shape object for this triangular key */
    private GeneralPath shape = new GeneralPath();

    /** Label bounds */
    private Rectangle2D.Double labelBounds = new Rectangle2D.Double();

    /** The orientation */
    private int orientation = ORIENTATION_LEFT;

    /** Draw the key background */
    @Override
    public void drawBackground(Graphics2D g) {
        drawBackground(g, null);
    }

    @Override
    public void drawBackground(Graphics2D g, Color customBackgroundColor) {
        Color backgroundColor = null;
        Color borderColor = null;
        if (isTwoState()) {
            // Bit 0x10 draws the normal colors and bit 0x20 the selected ones. If a two-state key
            // has neither bit, both colors stay null. The custom background is never used in the
            // selected state.
            if ((getKeyState() & 0x10) == 0x10) {
                if (customBackgroundColor == null) {
                    backgroundColor = getBackgroundColor();
                } else {
                    backgroundColor = customBackgroundColor;
                }
                borderColor = getBorderColor();
            } else if ((getKeyState() & 0x20) == 0x20) {
                backgroundColor = getSelectedBackgroundColor();
                borderColor = getSelectedBorderColor();
            }
        } else {
            if (customBackgroundColor == null) {
                backgroundColor = getBackgroundColor();
            } else {
                backgroundColor = customBackgroundColor;
            }
            borderColor = getBorderColor();
        }

        g.setColor(backgroundColor);
        g.fill(shape);
        g.setColor(borderColor);
        g.draw(shape);
    }
    
    /** Draw the key foreground */
    @Override
    public void drawLabel(Graphics2D g) {
        getLabel().drawLabel(g, labelBounds);
    }
    
    /**Key boundary */
    @Override
    protected void makeBoundary(List points) throws KeyboardException {
        // Only p1 and p2 give geometry. p3's x is an orientation flag and its y is ignored.
        if (points.size() != 3)
            throw new KeyboardException("Three vertices expected for "
                                        + "triangular key boundary");

        Point2D.Double p1 = (Point2D.Double) points.get(0);
        Point2D.Double p2 = (Point2D.Double) points.get(1);
        Point2D.Double p3 = (Point2D.Double) points.get(2);

        // Orientation is determined based on value of the third point
        if (p3.x == 0.0) {
            orientation = ORIENTATION_LEFT;
        } else if (p3.x == 1.0) {
            orientation = ORIENTATION_RIGHT;
        } else {
            throw new IllegalArgumentException("Third point x component "
                                               + "must be 0 or 1");
        }

        if (orientation == ORIENTATION_LEFT) { // Left triangular key
            // Calculate the key width and height
            double w = p2.x - p1.x;
            double h = p2.y - p1.y;

            // Calculate the key's center
            center.setLocation(p1.x + w * 0.5, p1.y + h * 0.25);

            // Calculate the shape of the triangular key
            shape = new GeneralPath();
            shape.moveTo((float) p1.x, (float) p1.y);
            shape.lineTo((float) (p1.x + w), (float) p1.y);
            shape.lineTo((float) p1.x, (float) (p1.y + h));
            shape.closePath();

            // Calculate the label bounds
            labelBounds.setRect(p1.x, p1.y, w * 0.35, h * 0.35);
        } else if (orientation == ORIENTATION_RIGHT) { // Right triangular key
            // Calculate the key width and height
            double w = p2.x - p1.x;
            double h = p2.y - p1.y;

            // Calculate the key's center
            center.setLocation(p1.x + w * 0.5, p1.y + h * 0.75);

            // Calculate the shape of the triangular key
            shape = new GeneralPath();
            shape.moveTo((float) p1.x, (float) (p1.y + h));
            shape.lineTo((float) (p1.x + w), (float) (p1.y + h));
            shape.lineTo((float) (p1.x + w), (float) p1.y);
            shape.closePath();

            // Calculate the label bounds
            labelBounds.setRect(p1.x + 0.5 * w, p1.y + 0.5 * h, w * 0.35,
                                h * 0.35);
        }
    }

    /** Get the shape of this key */
    @Override
    public Shape getShape() {
        // Copies, so that callers cannot move this key's geometry.
        return (Shape) shape.clone();
    }

    /** Get the center point of this key */
    @Override
    public Point2D.Double getCenter() {
        return (Point2D.Double) center.clone();
    }

    /** Check if this key contains a point */
    @Override
    public boolean contains(Point2D.Double point) {
        return shape.contains(point);
    }

    /** Transform this key */
    @Override
    public void transform(Transform t) {
        // The shape is changed in place, while center and labelBounds are replaced by new objects
        // from t.
        shape.transform(new AffineTransform(t.getMatrix()));
        center = t.transformPoint(center);
        labelBounds = t.transformRect(labelBounds);
    }

    /** Free any objects that this key is holding on to */
    @Override
    public void dispose() {
        super.dispose();

        // Free resources
        center = null;
        shape = null;
        labelBounds = null;
    }

    /** Create a clone of this key */
    @Override
    public Object clone() {
        // Geometry is deep-copied, so transforming the clone leaves this key unchanged.
        TriangularKey k = (TriangularKey) super.clone();
        k.center = (Point2D.Double) center.clone();
        k.shape = (GeneralPath) shape.clone();
        k.labelBounds = (Rectangle2D.Double) labelBounds.clone();
        return k;
    }
}
