/*
 * Pairs a text string with the rectangle it occupies; both are fixed at construction and only read
 * afterwards.
 */
package com.dorralix.canvas2;

import java.awt.geom.Rectangle2D;

public class TextBox {
    private String text;
    private Rectangle2D bounds;

    public TextBox(String text, Rectangle2D bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public String getText() {
        return text;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }
}
