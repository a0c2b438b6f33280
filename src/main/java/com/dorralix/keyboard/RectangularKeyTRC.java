/*
 * Models a rectangular key whose visible face is a rounded rectangle inset from its bounds.
 * makeBoundary or transform set the bounds, and boundsUpdated derives the center and the label
 * strip from them. drawBackground rebuilds the face on each call and outlines it. It then fills
 * only the part that overlaps a copy moved left and down, and restores the antialiasing hint and
 * composite afterwards. Hit testing reads the face from the last draw, while getShape returns the
 * full bounds.
 */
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
 * A rectangular key with a rounded, outlined background.
 *
 * @see Key
 */
public class RectangularKeyTRC extends Key implements Cloneable {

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
        Object oldAntialias =      // Save current rendering mode.
                g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Composite oldComposite = g2.getComposite();  // Save current composite

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setComposite(AlphaComposite.SrcOver);

        double rectX = bounds.getX();
        double rectY = bounds.getY();
        double rectW = bounds.getWidth();
        double rectH = bounds.getHeight();

        // Make a rounded rectangle covering the key.
        roundRect = createRoundRect(rectX, rectY, rectW, rectH);
        RoundRectangle2D.Double shadow =
                createRoundRect(rectX - 0.5 * rectW, rectY + 0.5 * rectH,
                rectW, rectH);
        g2.setColor(getBorderColor());
        // The outline sits one pixel right and down, and this shifted rectangle stays in the
        // field, so contains() tests against it.
        roundRect.setFrame(roundRect.getX() + 1, roundRect.getY() + 1,
                roundRect.getWidth(), roundRect.getHeight());
        g2.draw(roundRect);
        // This color is used only for the overlap patch; the rest of the face is outlined but not
        // filled.
        g2.setColor(c != null ? c : getBackgroundColor());

        // Create an Area that contains the pixels common to the roundRect
        // and the shadow.
        Area shadowArea = new Area(roundRect);
        // Continuing the example, the shifted face spans x 11 to 91 and y 11 to 31, and the shadow
        // spans x -40 to 40 and y 30 to 50, so the overlap lies inside x 11 to 40, y 30 to 31
        // before the corner rounding trims it.
        shadowArea.intersect(new Area(shadow));

        // Shift the area one pixel left and one pixel down before painting.
        shadowArea.transform(AffineTransform.getTranslateInstance(-1, 1));
        g2.fill(shadowArea);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
        g2.setComposite(oldComposite);
    }

    private RoundRectangle2D.Double
            createRoundRect(double rectX, double rectY, double rectW,
            double rectH) {

        // The inset always comes from the key's width, not from rectW, so the face and the shadow
        // shrink by the same amount.
        final double borderW = bounds.getWidth() / 10.0;
        final double corner = 20.0;

        double x = rectX + borderW;
        double y = rectY + borderW;
        double w = rectW - 2 * borderW;
        double h = rectH - 2 * borderW;

        return new RoundRectangle2D.Double(x, y, w, h, corner, corner);
    }

    public void drawLabel(Graphics2D g2) {
     getLabel().drawLabel(g2, labelBounds);
    }

    /**
     * Exactly two corner points are required; setFrameFromDiagonal orders them, so either diagonal
     * pair gives the same bounds.
     */
    protected void makeBoundary(List vertexList) throws KeyboardException {
        if (vertexList.size() != 2) {
            throw new KeyboardException("Two vertices expected for " +
                    "rectangular key boundary");
        } else {
            Point2D.Double firstCorner = (Point2D.Double) vertexList.get(0);
            Point2D.Double secondCorner = (Point2D.Double) vertexList.get(1);
            bounds.setFrameFromDiagonal(firstCorner, secondCorner);
            boundsUpdated();
        }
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

        // The label takes the middle half of the key: a height of 40 gives a shift of 10, so the
        // label starts 10 below the top and is 20 high.
        double yshift = bounds.height / 4.0;
        labelBounds.setRect(bounds.x, bounds.y + yshift,
                bounds.width, 2 * yshift);
    }

    /**
     * After dispose the key must not be drawn, transformed or cloned, since its geometry fields
     * are null.
     */
    public void dispose() {
        super.dispose();
        center = null;
        bounds = null;
        labelBounds = null;
    }

    /**
     * The point and rectangles are copied so the two keys move independently; roundRect is shared
     * until drawBackground assigns a new one.
     */
    public Object clone() {

        RectangularKeyTRC copy = (RectangularKeyTRC) super.clone();
        copy.center = (Point2D.Double) center.clone();
        copy.bounds = (Rectangle2D.Double) bounds.clone();
        copy.labelBounds = (Rectangle2D.Double) labelBounds.clone();

        return copy;
    }
}
