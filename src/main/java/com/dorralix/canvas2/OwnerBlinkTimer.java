/*
 * Toggles the owner canvas's caret on each timer tick: it renders a fresh back buffer with the
 * caret phase, flips the phase, then requests a repaint.
 */
package com.dorralix.canvas2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

final class OwnerBlinkTimer implements ActionListener {
    final WritingCanvas owner;
    private boolean blinkOn;

    /**
     * Initialize the blinker to the off-state.
     * @param canvas the canvas
     */
    OwnerBlinkTimer(WritingCanvas canvas) {
        owner = canvas;
        blinkOn = false;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Ticks while the canvas is not displayable are skipped and leave the phase unchanged.
        if (!owner.isDisplayable()) {
            return;
        }
        // blinkOn starts false, so the first tick takes the caret-off branch.
        if (blinkOn) {
            BufferedImage image = owner.createBackBuffer();
            owner.paintImage(image, true, true);
        } else { // Caret off
            BufferedImage image = owner.createBackBuffer();
            owner.paintImage(image, false, true);
        }
        blinkOn = !blinkOn;
        owner.repaint();
    }
}
