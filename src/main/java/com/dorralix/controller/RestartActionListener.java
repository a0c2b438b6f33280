package com.dorralix.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restarts the log session, keeping its log level.
 */
final class RestartActionListener implements ActionListener { final Controller controller;
    
    RestartActionListener(final Controller controller) { this.controller = controller; }
    
    /**
     * Closes the current log session and opens a new one with the same log level.
     * @param event - the information that came with the ActionEvent (not used)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Without a session nothing happens. The level is read from the closed session before the
        // field is replaced.
        if (controller.logSession != null) {
            controller.logSession.close();
            // Reopen it with the same log level
            controller.logSession = new LogSession(controller.logSession.getLogLevel(), controller);
        }
    }   
}
