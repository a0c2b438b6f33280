/*
 * Label built from a quick-start panel reference and its text; painting sets the rendering hint on
 * the Graphics it receives and then leaves all drawing to JLabel.
 */
package com.dorralix.controller.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Turns on antialiasing before painting the label.
 */
final class TitleLabel extends JLabel {

    final QuickStartPanel panel;

    TitleLabel(QuickStartPanel panel, String text) {
        super(text);
        this.panel = panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g2);
    }
}
