package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Progress bar showing current progress visually.
 */
public class ProgressBar implements Drawable {
  /** Value from 0 to 1 showing progress completed */
  private double fraction = 0;

  /** X position */
  private double barX;

  /** Y position */
  private double barY;

  /** Width */
  private double barWidth;

  /** Height */
  private double barHeight;

  /** Color */
  private Color color;

  public ProgressBar(
      double originX,
      double originY,
      double barWidth,
      double barHeight,
      Color color) {
    super();
    this.barX = originX;
    this.barY = originY;
    this.barWidth = barWidth;
    this.barHeight = barHeight;
    this.color = color;
  }

  /**
   * Draws the object on its current state.
   *
   * @param   g    graphics context where the image is drawn
   * @param   b    boundaries
   */
  @Override
  public void draw(Graphics2D g, Rectangle2D b) {
    // Position and size are fixed at construction; b is ignored.
    Rectangle2D.Double r = new Rectangle2D.Double(
        barX, barY, barWidth, barHeight);
    g.setColor(this.color);
    g.draw(r);
    // The extra 1.0 means a fraction of 0 still shows a one-unit sliver. Example: width 200 at 0.5
    // fills 101.
    Rectangle2D.Double fr = new Rectangle2D.Double(
        barX,
        barY,
        fraction * barWidth + 1.0,
        barHeight);
    g.fill(fr);
  }

  /**
   * Sets the value to be between 0 and 1, showing how many of the total
   * tasks have been completed yet.
   *
   * @param   newFraction    value between 0 and 1
   */
  void setFraction(double newFraction) {
    // Accepts the closed range 0 to 1. Any other value, NaN included, throws and leaves fraction
    // unchanged.
    if (0 <= newFraction && newFraction <= 1) {
      this.fraction = newFraction;
    } else {
      throw new IllegalArgumentException("value must be between 0 and 1");
    }
  }
}
