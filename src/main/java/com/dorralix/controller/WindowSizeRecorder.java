package com.dorralix.controller;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/*
 * Records the size of the window cyclically to the <code>sizeSamples</code> array.
 */
final class WindowSizeRecorder extends ComponentAdapter { final Controller controller; WindowSizeRecorder(Controller controller) { this.controller = controller; }

    @Override
    public void componentResized(ComponentEvent e) {
        // The counter keeps growing and the modulo wraps it, so with an array of length 4 the
        // fifth resize overwrites slot 0.
        final Dimension d = e.getComponent().getSize();
        /* Store the size of the window to the sizeSamples array */
        controller.sizeSamples[(controller.resizeCount++) % controller.sizeSamples.length] = d;
    }
}
