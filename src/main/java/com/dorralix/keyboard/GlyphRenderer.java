/*
 * Static Java2D helpers that draw a string scaled to a rectangle and draw a path outlined or
 * filled. Both text methods measure the font's line metrics for "W", derive one uniform scale from
 * the frame height, apply it to every glyph and then place the baseline so the scaled line sits
 * centred vertically. drawPath scales the path it receives in place, then draws a translated copy
 * with a shared round-capped stroke, leaving that stroke and colour set on the graphics.
 */
package com.dorralix.keyboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/*
 *      Java2d glyph rendering functions.
 */

public class GlyphRenderer {
    // Making the constructor private to prevent instantiation
    private GlyphRenderer() {
    }

    /* Draws text centered in the frame, sized to the frame height times the given scale. */
    public static void drawScaledText(Graphics2D g, Font font, String s,
            Rectangle2D frame, double scale) {
        // Metrics of "W" rather than of s give every string the same vertical reference, so
        // results do not depend on which characters are drawn.
        LineMetrics lm = font.getLineMetrics("W", g.getFontRenderContext());
        
        double ascent = lm.getAscent();
        double descent = lm.getDescent();
        double height = lm.getHeight(); // ascent + descent + linegap
        double magicScale;
        
        // Worked example: frame height 40, ascent 10, scale 1 gives 40 / 10 * 1.2 * 1 = 4.8.
        magicScale = frame.getHeight() / ascent * 1.2 * scale;
        
        GlyphVector gv = font.createGlyphVector(
                g.getFontRenderContext(), s);
        
        int nGlyphs = gv.getNumGlyphs();
       
        for (int i=0; i < nGlyphs; i++) {
            Point2D p = gv.getGlyphPosition(i);
            double x = p.getX();
            double y = p.getY();
            double scaleX, scaleY;
            
            scaleX = magicScale;
            scaleY = magicScale;
                        
            // Every glyph gets the same scale factor, with translations by its own position around
            // the scale.
            AffineTransform at = AffineTransform.getTranslateInstance(-x, -y);
            at.concatenate(AffineTransform.getScaleInstance(scaleX, scaleY));
            at.concatenate(AffineTransform.getTranslateInstance(x, y));
            gv.setGlyphTransform(i, at);
        }

        // deltaX holds the scaled full line height and deltaY the scaled descent; both feed the
        // vertical baseline position.
        double deltaX = height * magicScale;
        double deltaY = descent * magicScale;
        // Horizontal centring uses the vector's visual bounds, which are read after the glyph
        // transforms have been set.
        float xPos = (float) (frame.getCenterX() - gv.getVisualBounds().getWidth() * 0.5);
        // Worked example: frame y 0, height 40, line height 14, descent 3, scale 4.8 gives 0 + 20
        // + 33.6 - 14.4 = 39.2 as the baseline.
        float yPos = (float) (frame.getY() + frame.getHeight() * 0.5 + deltaX * 0.5 - deltaY);
        
        g.drawGlyphVector(gv, xPos, yPos);
    }

    /* Draws text centered in the frame; text longer than one character is drawn at half size. */
    public static void drawFittedText(Graphics2D g, Font font, String s, Rectangle2D frame) {
        LineMetrics lm = font.getLineMetrics("W", g.getFontRenderContext());
        
        double ascent = lm.getAscent();
        double descent = lm.getDescent();
        double height = lm.getHeight(); // ascent + descent + linegap
        double magicScale;
        
        magicScale = frame.getHeight() / ascent * 1.2;
        
        // The count is in UTF-16 chars, so an empty or one-char string keeps the full scale, while
        // two or more chars halve it (4.8 becomes 2.4).
        if (s.length() > 1)
            magicScale *= 0.5;

        
        GlyphVector gv = font.createGlyphVector(
                g.getFontRenderContext(), s);
        
        int nGlyphs = gv.getNumGlyphs();
       
        for (int i=0; i < nGlyphs; i++) {
            Point2D p = gv.getGlyphPosition(i);
            double x = p.getX();
            double y = p.getY();
            double scaleX, scaleY;
            
            scaleX = magicScale;
            scaleY = magicScale;
                        
            AffineTransform at = AffineTransform.getTranslateInstance(-x, -y);
            at.concatenate(AffineTransform.getScaleInstance(scaleX, scaleY));
            at.concatenate(AffineTransform.getTranslateInstance(x, y));
            gv.setGlyphTransform(i, at);
        }

        double deltaX = height * magicScale;
        double deltaY = descent * magicScale;
        float xPos = (float) (frame.getCenterX() - gv.getVisualBounds().getWidth() * 0.5);
        float yPos = (float) (frame.getY() + frame.getHeight() * 0.5 + deltaX * 0.5 - deltaY);
        
        g.drawGlyphVector(gv, xPos, yPos);
    }

    /* A custom stroke used to draw all the path objects. */
    private static Stroke outlineStroke = new BasicStroke(1.0f,
            BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_ROUND);

    /* Scales the path in place, then draws it translated by the offset, optionally filled. */
    public static void drawPath(Graphics g, Color color, GeneralPath path,
            double scale, double offsetX, double offsetY, boolean fill) {
        Graphics2D g2 = (Graphics2D)g;

        Shape s;

        AffineTransform preScale = AffineTransform.getScaleInstance(scale,
                scale);
        // The caller's path itself is rescaled, so calling twice with scale 2 leaves it four times
        // its first size.
        path.transform(preScale);

        AffineTransform postTranslate = AffineTransform.getTranslateInstance(
                offsetX, offsetY);
        // The offset is applied only to a new shape, so the stored path never accumulates
        // translations.
        s = path.createTransformedShape(postTranslate);

        // Stroke and colour stay set on the graphics after the method returns.
        g2.setStroke(outlineStroke);
        g2.setColor(color);

        if (fill) {
            g2.setPaint(color);
            g2.fill(s);
        }

        // The outline is always drawn, and when filling it is drawn over the fill in the same
        // colour.
        g2.draw(s);
    }
}
