/*
 * A labeled shape whose draw does nothing, so it keeps the position, size, colors and label it is
 * given without painting them, and keeps a reference to a game.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape that does not paint itself.
 */
final class BlankShape extends LabeledShape {
  final BalloonGame owner;

  /** Constructor. */
  BlankShape(
      BalloonGame game,
      double normalizedX,
      double normalizedY,
      double normalizedSize,
      Color fillColor,
      Color edgeColor,
      Color textColor,
      String label) {
    super(normalizedX, normalizedY, normalizedSize, fillColor, edgeColor, textColor, label);
    this.owner = game;
  }

  /**
   * Empty on purpose: nothing is painted and screenBounds is ignored.
   */
  @Override
  public void draw(Graphics2D g2d, Rectangle2D screenBounds) {
    // does not draw itself
  }
}
