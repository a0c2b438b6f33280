package com.dorralix.controller.ui;

import com.dorralix.controller.Controller;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A WindowCloseListener is a WindowListener that closes and optionally starts
 * the controller when a containing close window event occurs.
 */
final class WindowCloseListener extends WindowAdapter {
    
    /** The handle to our outer class */
    final HelpFrame owner;
    
    /**
     * Constructor of WindowCloseListener
     * @param helpFrame --- the help frame on which we listen for close
     */
    WindowCloseListener(HelpFrame helpFrame) {
        owner = helpFrame;
    }
    
    /**
     * Hides the frame, then leaves welcome mode and starts the controller, or
     * refreshes the frame's contents otherwise
     */
    @Override
    public void windowClosing(final WindowEvent we) {
        owner.setVisible(false);
        if (owner.welcomeMode) {
            // welcomeMode is cleared before the controller starts, so a later close of this frame
            // only refreshes instead of starting another controller.
            owner.welcomeMode = false;
            new Controller(owner.config, null).show(true);
        } else {
            owner.refreshAll();
        }
    }
}
