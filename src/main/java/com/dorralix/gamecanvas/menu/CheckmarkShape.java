/*
 * Paints a fixed checkmark as a two-segment open path with a 2-pixel stroke. Its position and size
 * come from the constructor and are never changed. Drawing ignores the screen bounds passed in.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Creates a simple, immovable checkmark.
 */
public class CheckmarkShape implements Drawable {
  // ======================== Fields ========================

  private double x;
  private double y;
  private Color color;
  private double size;

  private Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

  // ==================== Public Methods ====================

  /** Constructor */
  CheckmarkShape(double x, double y, double size, Color color) {
    this.x = x;
    this.y = y;
    this.size = size;
    this.color = color;
  }

  @Override
  public void draw(Graphics2D g2d, Rectangle2D screenBounds) {
    drawCheckmark(g2d);
  }

  // ==================== Private Methods ====================

  /** Draw the check mark */
  private void drawCheckmark(Graphics2D g2d) {
    GeneralPath path = new GeneralPath();
    // For example, x=10, y=20 and size=5 draw from (10,15) down to (15,20), then up to (20,10).
    // The short left arm and long right arm form a tick because y grows downward. The color and
    // stroke set here stay on g2d after the call.
    float px = (float) this.x;
    float py = (float) this.y;
    float pz = (float) this.size;
    path.moveTo(px, py - pz);
    path.lineTo(px + pz, py);
    path.lineTo(px + 2 * pz, py - 2 * pz);
    g2d.setColor(this.color);
    g2d.setStroke(this.stroke);
    g2d.draw(path);
  }
}
