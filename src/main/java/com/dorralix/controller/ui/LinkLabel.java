package com.dorralix.controller.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/**
 * The LinkLabel presents as a JLabel and shows a hyperlink color and
 * underline.
 */
final class LinkLabel extends JLabel {
   final AboutPanel2 owner;

   LinkLabel(AboutPanel2 owner, String text) {
      super(text);

      this.owner = owner;
   }

   /**
    * Paint method draws the underline under the link.
    */
   @Override
   public void paint(final Graphics g) {
      // The underline is drawn after the normal painting so it sits on top of the text.
      super.paint(g);

      FontMetrics metrics = getFontMetrics(getFont());
      Rectangle2D bounds = metrics.getStringBounds(getText(), g);
      // Places the line at the vertical middle plus half the text height. For example, a 20 px
      // label with 16 px text gives y = 10 + 8 = 18.
      int y = getHeight() / 2 + (int)(bounds.getHeight() / 2);
      int w = (int)bounds.getWidth();
      int x = (int)(getWidth() / 2 - bounds.getWidth() / 2);

      g.setColor(getForeground());
      g.drawLine(x, y, x + w, y);
   }
}
