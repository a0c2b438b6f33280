/*
 * Models a rectangular key drawn as a filled, outlined rounded rectangle inset from its bounds.
 * makeBoundary or transform set the bounds, and boundsUpdated derives the center and the label
 * strip from them. drawBackground rebuilds the rounded rectangle on every call and leaves it in a
 * field that contains() tests, while getShape returns the full bounds.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * A rectangular key with a rounded, filled and outlined background.
 *
 * @see Key
 */
public class RectangularKeyX extends Key implements Cloneable {

    /**
     * The key center.
     */
    private Point2D.Double center = new Point2D.Double();

    /**
     * The key's bounds.
     */
    private Rectangle2D.Double bounds = new Rectangle2D.Double();

    /**
     * The rectangle used to create the rounded background and frame.
     */
    private RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double();

    /**
     * The part of the key where the label is drawn.
     */
    private Rectangle2D.Double labelBounds = new Rectangle2D.Double();

    public void drawBackground(Graphics2D g2) {
        drawBackground(g2, null);
    }

    public void drawBackground(Graphics2D g2, Color c) {
        // The inset is a tenth of the width on every side: a 100 by 40 key gets a face at (x+10,
        // y+10) sized 80 by 20, with 20-unit corners.
        final double borderW = bounds.getWidth() / 10.0;
        final double corner = 20.0;

        double rectX = bounds.getX() + borderW;
        double rectY = bounds.getY() + borderW;
        double rectW = bounds.getWidth() - 2 * borderW;
        double rectH = bounds.getHeight() - 2 * borderW;

        roundRect = new RoundRectangle2D.Double(rectX, rectY, rectW, rectH,
                                                corner, corner);
        g2.setColor(c != null ? c : getBackgroundColor());
        g2.fill(roundRect);
        g2.setColor(getBorderColor());
        // The outline is drawn one pixel right and down of the fill, and the shifted rectangle
        // stays in the field for contains().
        roundRect.setFrame(roundRect.getX()+1, roundRect.getY()+1,
                           roundRect.getWidth(), roundRect.getHeight());
        g2.draw(roundRect);
    }

    public void drawLabel(Graphics2D g2) {
        getLabel().drawLabel(g2, labelBounds);
    }

    protected void makeBoundary(List vertexList) throws KeyboardException {

        // Exactly two corner points are required; setFrameFromDiagonal orders them, so either
        // diagonal pair works.
        if (vertexList.size() != 2) {
            throw new KeyboardException("Two vertices expected for " +
                                        "rectangular key boundary");
        }

        Point2D.Double firstCorner = (Point2D.Double) vertexList.get(0);
        Point2D.Double secondCorner = (Point2D.Double) vertexList.get(1);

        bounds.setFrameFromDiagonal(firstCorner, secondCorner);
        boundsUpdated();
    }

    public Shape getShape() {
        return (Shape) bounds.clone();
    }

    public Point2D.Double getCenter() {
        return (Point2D.Double) center.clone();
    }

    public boolean contains(Point2D.Double p) {
        // Before the first drawBackground the rounded rectangle is empty, so no point counts as
        // inside.
        return roundRect.contains(p);
    }

    public void transform(Transform t) {
        bounds = t.transformRect(bounds);
        boundsUpdated();
    }

    private void boundsUpdated() {
        center.setLocation(bounds.getCenterX(), bounds.getCenterY());

        // The label takes the middle half of the key: a height of 40 gives a strip from y+10 to
        // y+30.
        double yshift = bounds.height / 4.0;
        labelBounds.setRect(bounds.x, bounds.y + yshift,
                            bounds.width, 2 * yshift);
    }

    public void dispose() {
        super.dispose();
        center = null;
        bounds = null;
        labelBounds = null;
    }

    /**
     * The point and rectangles are copied so the two keys move independently; roundRect is shared
     * until the next drawBackground.
     */
    public Object clone() {

        RectangularKeyX copy = (RectangularKeyX) super.clone();
        copy.center = (Point2D.Double) center.clone();
        copy.bounds = (Rectangle2D.Double) bounds.clone();
        copy.labelBounds = (Rectangle2D.Double) labelBounds.clone();

        return copy;
    }
}
