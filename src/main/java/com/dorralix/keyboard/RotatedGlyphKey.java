package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
* Draws a named glyph rotated 90 degrees.
*/
final class RotatedGlyphKey extends NamedGlyph
{
  /**
  * Creates a new named glyph drawer.
  * @param name Glyph name.
  */
  RotatedGlyphKey(String name)
  {
    super(name);
  }

  @Override
  protected void draw(Graphics2D g1d, Rectangle2D.Double r, Color keyColor)
  {
    GeneralPath glyph = KeyShapes.getArrowOpen();
    double x = r.x + r.width/2;
    double y = r.y + r.height/2;
    double angle = Math.PI/2;
    // The rotation is about the origin, before drawPath places the glyph at the key center. PI/2
    // is 90 degrees.
    glyph.transform(AffineTransform.getRotateInstance(angle));
    // The glyph size follows key height only; width does not affect it.
    double glyphScale = 1.5*r.height;
    GlyphRenderer.drawPath(g1d, keyColor, glyph, glyphScale, x, y, true);
  }
}
