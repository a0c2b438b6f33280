package com.dorralix.canvas2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * The outline of a rectangle that fades out over a number of steps.
 */
public class FadingRectangle implements Animation {

    /** Number of steps until the outline has faded out. */
    private static final int STEPS = 10;

    private Rectangle2D bounds;
    private Color color;
    private int width;
    private int stepsLeft = STEPS;

    public FadingRectangle(Rectangle2D bounds, Color color, int width) {
        this.bounds = bounds;
        this.color = color;
        this.width = width;
    }

    /**
     * The alpha of the outline falls with each step, from the color's own alpha to nothing.
     */
    @Override
    public void draw(Graphics2D g2d) {
        int alpha = this.color.getAlpha() * this.stepsLeft / STEPS;
        Color oldColor = g2d.getColor();
        Stroke oldStroke = g2d.getStroke();

        g2d.setColor(new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), alpha));
        g2d.setStroke(new BasicStroke(this.width));
        g2d.draw(this.bounds);

        g2d.setStroke(oldStroke);
        g2d.setColor(oldColor);
    }

    @Override
    public boolean step() {
        if (this.stepsLeft > 0) {
            this.stepsLeft--;
        }

        return this.stepsLeft == 0;
    }
}
