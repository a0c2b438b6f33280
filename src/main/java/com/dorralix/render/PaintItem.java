package com.dorralix.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An item of the popup menu panel that paints itself into given bounds.
 */
abstract class PaintItem {
    /**
     * Null until the item is first painted; PopupMenuPanel skips such items when hit testing and
     * otherwise uses the last painted area.
     */
    protected Rectangle2D bounds = null;
    protected Color backgroundColor;
    protected Color borderColor;
    protected Color textColor;

    /**
     * @param g the graphics context
     * @param bounds the area to paint into
     * @param size the panel width, used to scale the content
     */
    public abstract void paint(Graphics2D g, Rectangle2D bounds, int size);
    
    /**
     * @return the bounds
     */
    public Rectangle2D getBounds() {
        return bounds;
    }

}
