package com.dorralix.controller;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Handles the closing of the window.
 */
final class WindowCloseHandler extends WindowAdapter { final Controller controller; WindowCloseHandler(Controller controller) { this.controller = controller; }

    @Override
    public void windowClosing(WindowEvent event) {
        /* Close the log session before saving and exiting */
        if (controller.showKeys) {
            // Closing saves and exits only while showKeys is set; otherwise this handler does
            // nothing.
            if (controller.isLogging()) {
                controller.logSession.close();
                // Exit status 0 is passed, together with the current config and keyboard window.
                controller.logSession = null;  // Ensure functions checking on null are not operating on a closed session
            }
            Services.saveAndExit(0, controller.config, controller.keyboardWindow);
        }
    }
}
