package com.dorralix.controller.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label that draws its text anti-aliased when the help frame is set to do so.
 */
final class AntialiasedLabel extends JLabel {

    /**
     * Constructor of AntialiasedLabel
     * @param text a text string to be displayed
     */
    AntialiasedLabel(String text) {
        super(text);
    }

    /**
     * Paints this label in an apporpriate way, with or without antialias
     * @see javax.swing.JComponent#paintComponent(Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        // The static flag is read on every paint, so the most recently built HelpFrame's setting
        // applies. The hint must be set before super draws the text.
        if (HelpFrame.isAntialiased()) {
            ((Graphics2D) g).setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }
}
