/*
 * Models a rectangular key drawn as a rounded rectangle that reaches below its bounds and may be
 * filled with a gradient. makeBoundary reads two corners and an optional third point that sets
 * gradientSpec, and boundsUpdated derives the center and the label strip. drawBackground rebuilds
 * the face on each call and fills it with a plain color or one of eight gradients. It then
 * outlines the face, paints an overlap patch in the fill color, and restores the antialiasing hint
 * and composite. Hit testing uses the face from the last draw, while getShape returns the plain
 * bounds.
 */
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
 * A rectangular key with a rounded background that may be filled with a
 * gradient.
 *
 * @see Key
 */
public class RectangularKeyTRC2 extends Key implements Cloneable {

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

    /**
     * Optional gradient setting: x == 1 enables the gradient, y selects its
     * direction.
     */
    protected Point2D.Double gradientSpec = null;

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
        // The face is 30 percent taller than the bounds: for a 100 by 40 key the height becomes
        // 52, and with the width-based inset of 10 the face runs from y+10 to y+42, ending below
        // the bounds.
        double rectH = 1.3 * bounds.getHeight();

        // Make a rounded rectangle covering the key.
        roundRect = createRoundRect(rectX, rectY, rectW, rectH);
        RoundRectangle2D.Double shadow =
                createRoundRect(rectX - 0.5 * rectW, rectY + 0.5 * rectH,
                rectW, rectH);
        // The paint is saved because a gradient set with setPaint overrides the color; it is put
        // back right after the fill.
        Paint p = g2.getPaint();

        g2.setColor(c != null ? c : getBackgroundColor());

        // Only x equal to 1 enables a gradient; y is truncated to a case number, so 2.7 selects
        // case 2, and a value outside 0 to 7 leaves the plain color.
        if (gradientSpec != null && gradientSpec.x == 1) {
            switch ((int) gradientSpec.y) {
                // Each gradient runs from the border color at the first point to the background
                // color at the second. Cases 0 and 1 are vertical, and cases 2 and 3 are
                // horizontal along mid-height. Cases 4 and 6 go from the top-left or bottom-left
                // corner to the center, and cases 5 and 7 from the top or bottom edge midpoint to
                // the left edge midpoint.
                case 0: {
                    g2.setPaint(getGradient(rectX, rectY, rectX, rectY +
                            rectH));
                    break;

                }
                // GradientPaint is acyclic here, so past the second point the color stays at the
                // background color; in this case the whole upper half is plain.
                case 1: {
                    g2.setPaint(getGradient(rectX, rectY + rectH,
                            rectX, rectY + 0.5 * rectH));
                    break;

                }
                case 2: {
                    g2.setPaint(getGradient(rectX, rectY + 0.5 * rectH,
                            rectX + rectW, rectY + 0.5 * rectH));
                    break;

                }
                case 3: {
                    g2.setPaint(getGradient(rectX + rectW, rectY + 0.5 * rectH,
                            rectX, rectY + 0.5 * rectH));
                    break;

                }
                case 4: {
                    g2.setPaint(getGradient(rectX, rectY, rectX + 0.5 * rectW,
                            rectY + 0.5 * rectH));
                    break;

                }
                case 5: {
                    g2.setPaint(getGradient(rectX + 0.5 * rectW, rectY, rectX,
                            rectY + 0.5 * rectH));

                    break;

                }
                case 6: {
                    g2.setPaint(getGradient(rectX, rectY + rectH, rectX + 0.5 *
                            rectW,
                            rectY + 0.5 * rectH));
                    break;

                }
                case 7: {
                    g2.setPaint(getGradient(rectX + 0.5 * rectW,
                            rectY + rectH, rectX, rectY + 0.5 * rectH));
                    break;

                }

            }
        }
        g2.fill(roundRect);
        g2.setPaint(p);
        g2.setColor(getBorderColor());
        roundRect.setFrame(roundRect.getX() + 1, roundRect.getY() + 1,
                roundRect.getWidth(), roundRect.getHeight());
        g2.draw(roundRect);
        // The overlap patch uses the plain fill color, never the gradient.
        g2.setColor(c != null ? c : getBackgroundColor());

        // Create an Area that contains the pixels common to the roundRect
        // and the shadow.
        Area shadowArea = new Area(roundRect);
        shadowArea.intersect(new Area(shadow));

        // Shift the area one pixel left and one pixel down before painting.
        shadowArea.transform(AffineTransform.getTranslateInstance(-1, 1));
        g2.fill(shadowArea);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
        g2.setComposite(oldComposite);
    }

    private Paint getGradient(double x1, double y1, double x2, double y2) {
        return new GradientPaint((float) x1, (float) y1,
                getBorderColor(), (float) x2,
                (float) y2,
                getBackgroundColor());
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
     * At least two points are needed or get(1) throws; a third point replaces gradientSpec, while
     * a later call with only two keeps the previous one.
     */
    protected void makeBoundary(List vertexList) {
        Point2D.Double firstCorner = (Point2D.Double) vertexList.get(0);
        Point2D.Double secondCorner = (Point2D.Double) vertexList.get(1);

        if (vertexList.size() > 2) {
            gradientSpec = (Point2D.Double) vertexList.get(2);
        }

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

        // The label takes the middle half of the bounds, not of the taller face: a height of 40
        // gives a strip from y+10 to y+30.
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

        RectangularKeyTRC2 copy = (RectangularKeyTRC2) super.clone();
        copy.center = (Point2D.Double) center.clone();
        copy.bounds = (Rectangle2D.Double) bounds.clone();
        copy.labelBounds = (Rectangle2D.Double) labelBounds.clone();

        return copy;
    }
}
