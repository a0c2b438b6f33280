/*
 * Draws a target icon: a circle crossed by horizontal and vertical lines that reach 20% of the
 * diameter past the circle on each side, with matching precomputed bounds.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Target marker: a circle crossed by a horizontal and a vertical line.
 */
public class TargetMarker implements Drawable {
  /** X coordinate of the marker */
  private double centerX;

  /** Y coordinate of the marker */
  private double centerY;

  /** Target circle radius */
  private double radius;

  /** Color used to draw the target */
  private Color color;

  /** Bounds rectangle */
  private Rectangle2D bounds = new Rectangle2D.Double(0, 0, 0, 0);

  TargetMarker(double centerX, double centerY, double radius, Color color) {
    super();
    this.centerX = centerX;
    this.centerY = centerY;
    this.radius = radius;
    this.color = color;
    // The bounds cover the circle box grown by 20% of the diameter on each side; for radius 6.25,
    // w is 12.5, the margin is 2.5 and the bounds are 17.5 square.
    double w = radius * 2;
    bounds.setRect(
        centerX - horizontalMargin(w),
        centerY - verticalMargin(w),
        w + 2 * horizontalMargin(w),
        w + 2 * verticalMargin(w));
  }

  @Override
  public void draw(Graphics2D g, Rectangle2D b) {
    drawTarget(g);
  }

  private void drawTarget(Graphics2D g) {
    // The ellipse's top-left corner is (centerX, centerY), so the circle spans centerX to centerX
    // plus the diameter.
    Ellipse2D.Double circle = new Ellipse2D.Double(
        centerX, centerY, radius * 2, radius * 2);
    Rectangle2D bounds = circle.getBounds2D();
    double hsep = horizontalMargin(bounds.getWidth());
    double vsep = verticalMargin(bounds.getHeight());
    Line2D.Double hline = new Line2D.Double(
        bounds.getMinX() - hsep,
        bounds.getCenterY(),
        bounds.getMaxX() + hsep,
        bounds.getCenterY());
    Line2D.Double vline = new Line2D.Double(
        bounds.getCenterX(),
        bounds.getMinY() - vsep,
        bounds.getCenterX(),
        bounds.getMaxY() + vsep);
    g.setColor(color);
    g.draw(circle);
    g.draw(hline);
    g.draw(vline);
  }

  private double horizontalMargin(double cellWidth) {
    return 0.2 * cellWidth;
  }

  private double verticalMargin(double cellWidth) {
    return 0.2 * cellWidth;
  }

  Rectangle2D getBounds() {
    return this.bounds;
  }
}
