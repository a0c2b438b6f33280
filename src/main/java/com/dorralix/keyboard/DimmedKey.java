package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
* Draws a key translucently, using the canvas animation alpha.
*/
final class DimmedKey extends Animation
{
  final KeyboardCanvas keyboard;
  private final Key key;

  /**
  * Creates a new animation.
  * @param startFrame Start frame (frame when to start displaying the object.)
  * @param endFrame End frame (frame when to stop displaying the object.)
  */
  DimmedKey(KeyboardCanvas keyboardCanvas, int startFrame, int endFrame,
    Key key)
  {
    super(startFrame, endFrame);
    this.keyboard = keyboardCanvas;
    this.key = key;
  }

  @Override
  public void draw(Graphics2D g1d)
  {
    // The previous composite is restored afterwards, so later drawing is opaque again.
    Composite oldComposite = g1d.getComposite();
    // AlphaComposite.getInstance requires maskOpacity within 0 to 1 and throws
    // IllegalArgumentException otherwise.
    g1d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
      ((KeyboardCanvas)(this.keyboard)).maskOpacity));
    key.drawBackground(g1d);
    key.drawLabel(g1d);
    g1d.setComposite(oldComposite);
  }
}
