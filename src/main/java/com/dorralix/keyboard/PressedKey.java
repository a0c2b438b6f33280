package com.dorralix.keyboard;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
* Displays a darker key momentarily when the key is pressed.
*/
final class PressedKey extends Animation
{
  final KeyboardCanvas keyboard;
  private final Key key;

  /**
  * Creates a new animation.
  * @param startFrame Start frame (frame when to start displaying the object.)
  * @param endFrame End frame (frame when to stop displaying the object.)
  */
  PressedKey(KeyboardCanvas keyboardCanvas, int startFrame, int endFrame,
    Key key)
  {
    super(startFrame, endFrame);
    this.keyboard = keyboardCanvas;
    this.key = key;
  }

  @Override
  public void draw(Graphics2D g1d)
  {
    // Skip keys flagged as no-blit.
    if (!this.key.isNoBlit()) {
      // The composite is saved so the translucency does not leak into later drawing in this
      // context.
      Composite oldComposite = g1d.getComposite();
      g1d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        ((KeyboardCanvas)(this.keyboard)).maskOpacity));
      // The darker color is only set for this draw and restored before the label is drawn, so the
      // key's stored background stays unchanged.
      Color oldColor = key.getBackgroundColor();
      key.setBackgroundColor(oldColor.darker());
      key.drawBackground(g1d);
      key.setBackgroundColor(oldColor);
      key.drawLabel(g1d);
      g1d.setComposite(oldComposite);
    }
  }
}
