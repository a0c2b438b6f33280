package com.dorralix.gamecanvas.menu;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Interface element which has a visual representation. */
interface Drawable {
  /**
   * Called on every paint with the bounds of the layer the element belongs to.
   */
  public void draw(Graphics2D g2d, Rectangle2D screenBounds);
}
