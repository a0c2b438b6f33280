/*
 * Paints the dropdown control that ends the popup menu panel's row: a filled, bordered box with a
 * light gray down-arrow triangle centred in it. It keeps the candidate list it was built with, so
 * a press on it can list every candidate, and it records the bounds it last painted into for hit
 * testing.
 */
package com.dorralix.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Draws a 'dropdown' control to a graphics context 
 *
 */
class DropdownItemPainter extends PaintItem {
    private List items = null;

    public DropdownItemPainter(List items, Color background, Color border,
            Color text) {
        super();
        this.items = items;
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

        // create a down arrow glyph
        Polygon shape = new Polygon();
        // inset the shape relative to the width of the panel
        double portion = 0.02;
        // The arrow is inset by a share of the panel width rather than of its own box: with size
        // 400 the inset is 8, so a 30-wide box gives a 14 by 14 triangle starting 8 pixels in from
        // its left edge.
        double relativeShapeSize = size * portion;
        double w = (bounds.getWidth() - 2 * relativeShapeSize);
        double h = w;
        double x = bounds.getX() + (bounds.getWidth() * 0.5 - w * 0.5);
        double y = bounds.getY() + (bounds.getHeight() * 0.5 - h * 0.5);
        shape.addPoint((int) x, (int) y);
        shape.addPoint((int) (x + w), (int) y);
        shape.addPoint((int) (x + w - w * 0.5), (int) (y + h));

        g.setColor(Color.LIGHT_GRAY);
        g.fill(shape);
        // The caller's antialiasing hint is put back so later painters on the same context are
        // unaffected.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        // Until this first paint the bounds stay null, and indexAt in the panel skips items
        // without bounds.
        this.bounds = bounds;
    }

    /**
     * @return the items
     */
    public List getItems() {
        return items;
    }
}
