/*
 * A StarBurstEffect for a BalloonGame that keeps the parent's other behaviour but overrides draw
 * to produce no output.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

// Item effect that draws nothing
final class SilentItemView extends StarBurstEffect {
    final BalloonGame game;

    SilentItemView(BalloonGame game, LabeledShape shape) {
        super(shape);
        this.game = game;
    }

    @Override
    public void draw(Graphics2D graphics, Rectangle2D bounds) {
    }
}
