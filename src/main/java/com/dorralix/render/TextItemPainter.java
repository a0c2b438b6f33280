/*
 * Paints one suggestion entry as a filled, bordered box with its text centred inside. The text is
 * scaled with the panel width, and entries too wide for their box are shortened with an ellipsis.
 * It records the bounds it painted into, so that the panel can find which entry a mouse press hit.
 */
package com.dorralix.render;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class TextItemPainter extends PaintItem {
    ListEntry item;
    private Font font = new Font("SansSerif", Font.PLAIN, 18);

    public TextItemPainter(ListEntry item, Color background, Color border,
            Color text) {
        super();
        this.item = item;
        this.backgroundColor = background;
        this.borderColor = border;
        this.textColor = text;
    }

    @Override
    public void paint(Graphics2D g, Rectangle2D bounds, int size) {
        g.setColor(this.backgroundColor);
        g.fill(bounds);
        g.setColor(this.borderColor);
        g.draw(new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds
                .getWidth() - 1, bounds.getHeight() - 1));
        g.setColor(this.textColor);
        Object oldHint = g
                .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Recursion starts with recurse false, so the first attempt draws the full text with no
        // ellipsis.
        drawFittedText(g, this.font, item.getText(), bounds, false, size);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        // Stored so getBounds reports where this entry was last drawn; the panel's hit testing
        // relies on it.
        this.bounds = bounds;
    }
    
    /**
     * Shortens the text one character per call until it fits. For "hello" in a narrow box it tries
     * "hello", then "hell...", then "hel...", and so on. Once the remaining text is empty, only
     * "..." is tried, and nothing is drawn if that is too wide.
     */
    private static void drawFittedText(Graphics2D g, Font font, String text, Rectangle2D bounds,
            boolean recurse, final int size) {
        
        // The text without the ellipsis decides which character to drop next and when to stop.
        String original = text;
        if (recurse) {
            text = text + "...";
        }
        // Metrics come from "W" rather than from the text, so every entry gets the same baseline
        // whatever its letters.
        LineMetrics lm = font.getLineMetrics("W", g.getFontRenderContext());
        double ascent = lm.getAscent();
        double descent = lm.getDescent();
        double height = lm.getHeight();

        // scale the text with the width of the panel
        double scaleFactor = 0.0075;
        // With size 400 the scale is 3.0, but text longer than one character is reduced to 3.0 ×
        // 0.28 = 0.84. Single characters are therefore drawn much larger.
        double s = scaleFactor * size;        
        if (text.length() > 1) {
            s *= 0.28;
        }
                
        GlyphVector gv = font.createGlyphVector(g.getFontRenderContext(),
                text);
        int numGlyphs = gv.getNumGlyphs();
        // Each glyph gets a scale of s, wrapped in translations by that glyph's own position.
        for (int i = 0; i < numGlyphs; i++) {
            Point2D p = gv.getGlyphPosition(i);
            double x = p.getX();
            double y = p.getY();
            AffineTransform glyphTransform = AffineTransform
                    .getTranslateInstance(-x, -y);
            glyphTransform.concatenate(AffineTransform.getScaleInstance(s, s));
            glyphTransform.concatenate(AffineTransform.getTranslateInstance(x,
                    y));
            gv.setGlyphTransform(i, glyphTransform);            
        }
        
        // The metrics are scaled by the same factor so the vertical centring below matches the
        // scaled glyphs.
        ascent *= s;
        descent *= s;
        height *= s;

        Rectangle2D vbounds = gv.getVisualBounds();
        double x = bounds.getCenterX() - vbounds.getWidth() * 0.5;
        // The baseline sits half the scaled line height below the box centre, raised by the scaled
        // descent.
        double y = bounds.getY() + bounds.getHeight() * 0.5 + height * 0.5
                - descent;
        // Text exactly as wide as the box counts as too wide and is shortened.
        if (vbounds.getWidth() < bounds.getWidth()) {
            g.drawGlyphVector(gv, (float) x, (float) y);
        } else if (original.length() > 0) {
            // too wide: drop the last character and append an ellipsis
            drawFittedText(g, font, text.substring(0, original.length()-1), bounds,
                    true, size);
        }
    }
}
