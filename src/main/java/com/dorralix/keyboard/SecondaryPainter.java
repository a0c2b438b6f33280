/*
 * Adapts a KeyboardCanvas to the Painter interface, so each paint call draws the canvas's overlay
 * shapes.
 */
package com.dorralix.keyboard;

import java.awt.Graphics2D;

final class SecondaryPainter implements Painter {

    final KeyboardCanvas owner;

    SecondaryPainter(final KeyboardCanvas canvas) {
        owner = canvas;
    }

    @Override
    public void paint(final Graphics2D gfx) {
        owner.paintOverlayShapes(gfx);
    }
}
