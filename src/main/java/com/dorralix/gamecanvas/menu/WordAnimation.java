/*
 * Draws a mistyped word in yellow with a black outline, spinning it one full turn while it shrinks
 * to nothing over 50 frames. advance moves one frame and isFinished reports the end. draw rebuilds
 * the text layout on every call, but computes the glyph outline only once and picks a random
 * origin on first use.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

// Flying text animation for displaying incorrect input
public class WordAnimation implements TimedEffect {
    private String text;
    private int frame = 0;
    private int totalFrames = 50;
    /**
     * -1 in both coordinates marks an origin not yet chosen.
     */
    private double originX = -1;
    private double originY = -1;
    private Shape outline;
    private Color fillColor = Color.YELLOW;
    private Color strokeColor = Color.BLACK;
    private Font font = new Font("SansSerif", Font.BOLD, 22);

    public WordAnimation(String text) {
        this.text = text;
    }

    @Override
    public boolean isFinished() {
        boolean isFinished = false;
        if (frame >= totalFrames) {
            isFinished = true;
        }

        return isFinished;
    }

    @Override
    public void advance() {
        frame++;
    }

    @Override
    public void draw(Graphics2D graphics, Rectangle2D bounds) {
        TextLayout text = new TextLayout(this.text, font, graphics.getFontRenderContext());
        // The angle reaches 2π at frame 50, and the scale is 1 − (frame/50)², so frame 25 draws at
        // 0.75 and frame 50 at 0.
        double angle = frame * (Math.PI * 2 / totalFrames);
        double scale = 1 - (Math.pow((frame / (double) totalFrames), 2));
        // While frame is still 0, the origin is re-rolled on every draw: x within the left 80% of
        // the bounds and y within the middle half.
        if ((frame == 0) || ((originX == -1) && (originY == -1))) {
            originX = (Math.random() * 0.8) * bounds.getWidth();
            originY = (bounds.getHeight() / 4.0) + (Math.random() * 0.5 * bounds.getHeight());
        }

        // Because of the concatenation order, the outline is scaled, then rotated, then translated
        // to the origin.
        AffineTransform transform = AffineTransform.getTranslateInstance(originX, originY);
        transform.concatenate(AffineTransform.getRotateInstance(angle));
        transform.concatenate(AffineTransform.getScaleInstance(scale, scale));
        if (outline == null) {
            // Shifted left by half its width so the word turns about the middle of its baseline.
            outline = text.getOutline(AffineTransform.getTranslateInstance(-text.getBounds().getWidth() * 0.5, 0));
        }

        Shape indicator = transform.createTransformedShape(outline);
        graphics.setColor(fillColor);
        graphics.fill(indicator);
        graphics.setColor(strokeColor);
        graphics.draw(indicator);
    }
}
