package com.dorralix.controller.ui;

import com.dorralix.controller.Controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A CloseButtonListener is an ActionListener that closes the containing
 * HelpFrame and optionally starts the controller when the close/start button is
 * clicked.
 */
final class CloseButtonListener implements ActionListener {

    /** The outer class */
    final HelpFrame owner;

    /**
     * Constructor of CloseButtonListener
     * 
     * @param helpFrame
     *            --- the help frame on which we listen for close
     */
    CloseButtonListener(HelpFrame helpFrame) {
        owner = helpFrame;
    }

    /**
     * Hides the frame, then starts the controller in welcome mode or refreshes
     * the frame's contents otherwise
     */
    @Override
    public void actionPerformed(final ActionEvent ae) {
        owner.setVisible(false);
        if (owner.welcomeMode) {
            // The frame is hidden first in both branches. In welcome mode a new Controller is
            // created with the frame's config and shown; otherwise the registered refreshables are
            // reset.
            new Controller(owner.config, null).show(true);
        } else {
            owner.refreshAll();
        }
    }
}
