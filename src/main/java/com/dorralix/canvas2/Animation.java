package com.dorralix.canvas2;

import java.awt.Graphics2D;

/**
 * An overlay drawn over the buffer and stepped by its fast timer until it has run out.
 */
public interface Animation {

    void draw(Graphics2D g2d);

    /**
     * Advances the animation by one tick.
     *
     * @return true when the animation has ended and can be removed.
     */
    boolean step();
}
