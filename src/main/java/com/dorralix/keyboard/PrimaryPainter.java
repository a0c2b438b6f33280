/*
 * Adapts a KeyboardCanvas to the Painter interface, so each paint call draws the canvas's base
 * shapes.
 */
package com.dorralix.keyboard;

import java.awt.Graphics2D;

final class PrimaryPainter implements Painter {

    final KeyboardCanvas owner;

    PrimaryPainter(final KeyboardCanvas canvas) {
        owner = canvas;
    }

    @Override
    public void paint(final Graphics2D gfx) {
        owner.paintBaseShapes(gfx);
    }
}
