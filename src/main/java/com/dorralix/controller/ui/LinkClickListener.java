package com.dorralix.controller.ui;

import com.dorralix.controller.RundllUrlOpener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Opens the address of a clicked link label with the project's URL opener.
 */
final class LinkClickListener extends MouseAdapter {

    /** A reference to our outer class */
    final AboutPanel2 owner;

    /**
     * Constructor of LinkClickListener
     * @param panel the about panel holding the link label
     */
    LinkClickListener(AboutPanel2 panel) {
        owner = panel;
    }

    /**
     * Open the label's text as a URL
     * @param event an event for the mouse click
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        // The label's text is the address itself; the opener ignores a failure to start it.
        String url = ((JLabel) event.getSource()).getText();
        new RundllUrlOpener().openUrl(url);
    }
}
