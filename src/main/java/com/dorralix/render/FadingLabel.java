package com.dorralix.render;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedString;

/**
 * A label that paints a timed grey/yellow rounded rectangle.
 */
class FadingLabel extends PaintItem {
  // ======================== Fields ========================

  /** The underlying text. */
  private AttributedString text;

  /** If label is currently fading. */
  private boolean fading = false;

  /** Elapsed number of frames. */
  private int elapsed = 0;

  /** Base number of frames to paint this label. */
  private int duration = 40;

  /** Fading length, Longer the slower the fade. */
  private int fadeLength = 15;

  // ==================== Public Methods ====================

  /**
   * Constructs a fading label.
   *
   * @param label indicator text
   * @param color indicator color
   * @param font indicator font
   * @param enabled whether the text is prefixed with a yellow arrow
   */
  public FadingLabel(String label, Color color, Font font, boolean enabled) {
    // The default duration of 40 frames includes the 15-frame fade, so the label stays steady for
    // 25 frames.
    text = createText(label, enabled, color, font);
    borderColor = Color.LIGHT_GRAY;
  }

  /**
   * Constructs a fading label.
   *
   * @param label indicator text
   * @param color indicator color
   * @param font indicator font
   * @param enabled whether the text is prefixed with a yellow arrow
   * @param duration the duration of the item
   */
  public FadingLabel(String label, Color color, Font font, boolean enabled, int duration) {
    text = createText(label, enabled, color, font);
    borderColor = Color.LIGHT_GRAY;
    // The fade is added on top of the given duration: 60 gives 75 frames in all, of which the last
    // 15 fade.
    this.duration = duration + fadeLength;
  }

  /**
   * Moves along in time and checks if label has exceeded its duration.
   *
   * @return true when label is still valid and should be drawn.
   */
  public boolean advance() {
    // Returns true for exactly duration calls and false after that; elapsed never goes past
    // duration.
    if (elapsed < duration) {
      elapsed++;
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void paint(Graphics2D g, Rectangle2D bounds, int index) {
    g.setColor(Color.BLACK);
    Composite originalComposite = g.getComposite();
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

    // Once set, fading stays true. With the defaults it turns on when elapsed passes 25.
    if (elapsed > duration - fadeLength) {
      fading = true;
    }

    if (!fading) {
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
    } else {
      // Alpha falls linearly to 0 at elapsed == duration. With the defaults, elapsed 30 gives 1 -
      // 5/15, about 0.67.
      int fadeStart = duration - fadeLength;
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          (float) (1.0 - (double) (elapsed - fadeStart) / (double) fadeLength)));
    }

    RoundRectangle2D.Double rect =
        new RoundRectangle2D.Double(
            bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), 15, 15);
    g.fill(rect);

    // When not fading, the border and text use the original composite. When fading, the fade alpha
    // stays set until the end so the whole label fades.
    if (!fading) {
      g.setComposite(originalComposite);
    }
    g.setColor(Color.BLACK);
    // Shrinks the outline by one pixel so the stroked right and bottom edges stay on the filled
    // area.
    rect.width -= 1;
    rect.height -= 1;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.draw(rect);

    TextLayout layout = new TextLayout(text.getIterator(), g.getFontRenderContext());
    Rectangle2D layoutBounds = layout.getBounds();
    AffineTransform originalTransform = g.getTransform();
    // Text size follows the label width: 400 pixels wide gives scale 1.0, and 200 gives 0.5.
    double scale = 0.0025 * bounds.getWidth();
    // The scale is composed with the component's transform. The positions below are computed in
    // pixels and then divided by the scale.
    g.scale(scale, scale);

    double pixelWidth = layoutBounds.getWidth() * scale;
    double pixelHeight = layoutBounds.getHeight() * scale;
    double leftX = bounds.getX() + (bounds.getWidth() * 0.50 - pixelWidth * 0.50);
    // Puts the baseline half the text height below the vertical centre, so the text box is
    // centred.
    double baseY = bounds.getY() + pixelHeight + (bounds.getHeight() * 0.50 - pixelHeight * 0.50);
    // Converts the pixel position into the scaled space set above.
    scale = 1 / scale;
    layout.draw(g, (float) (leftX * scale), (float) (baseY * scale));
    g.setTransform(originalTransform);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);

    // Keeps the bounds of the last paint.
    this.bounds = bounds;

    if (fading) {
      g.setComposite(originalComposite);
    }
  }

  // ==================== Private Methods ====================

  /** Creates the underlying text. */
  private AttributedString createText(String text, boolean enabled, Color color, Font font) {
    // determines if text contains a highlighted ("[x]") section
    int begin = text.indexOf('[');
    // Only the first '[' and the first ']' count. A missing bracket, or ']' before '[', falls back
    // to plain text.
    int end = text.indexOf(']');

    AttributedString as = null;
    // if no highlighted section is found just draw the text
    if ((begin == -1) || (end == -1) || (begin >= end)) {
      if (enabled) {
        // The prefix and a space add two characters; only index 0 is later coloured yellow.
        text = Character.toString((char) 9658) + " " + text;
      }
      as = new AttributedString(text);
      as.addAttribute(TextAttribute.FONT, font);
      as.addAttribute(TextAttribute.FOREGROUND, color);
      if (enabled) {
        // Added after the whole-string colour so it overrides index 0.
        as.addAttribute(TextAttribute.FOREGROUND, Color.YELLOW, 0, 1);
      }
    } else {
      String pre = text.substring(0, begin);
      String underline = text.substring(begin + 1, end);
      String post = text.substring(end + 1, text.length());
      String draw = pre + underline + post;
      // put arrow before and update begin/end if enabled
      if (enabled) {
        draw = Character.toString((char) 9658) + " " + draw;
        begin += 2;
        end += 2;
      }
      as = new AttributedString(draw);
      as.addAttribute(TextAttribute.FONT, font);
      as.addAttribute(TextAttribute.FOREGROUND, color);
      if (enabled) {
        as.addAttribute(TextAttribute.FOREGROUND, Color.YELLOW, 0, 1);
      }
      // Dropping '[' shifts the section left by one, so the range ends at end - 1. For example,
      // "a[bc]d" draws "abcd" with yellow on [1, 3), which is "bc".
      as.addAttribute(TextAttribute.FOREGROUND, Color.YELLOW, begin, end - 1);
    }
    return as;
  }
}
