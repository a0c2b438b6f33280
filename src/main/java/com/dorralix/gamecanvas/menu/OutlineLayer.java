/*
 * Reads the owner's divider shape on every draw, so replacing it takes effect on the next frame;
 * the bounds argument is not used.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

// Draw a white outline for the divider
final class OutlineLayer implements Drawable {
    final HighScoreScreen owner;

    OutlineLayer(HighScoreScreen owner) {
        this.owner = owner;
    }

    @Override
    public void draw(Graphics2D graphics, Rectangle2D bounds) {
        graphics.setColor(Color.WHITE);
        graphics.draw(owner.divider);
    }
}
