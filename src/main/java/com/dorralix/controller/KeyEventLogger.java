package com.dorralix.controller;

import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyPressEvent;

/*
 * An implementation of a KeyEventListener that logs the keys entered,
 * pressed and released that are passed to it.
 */
final class KeyEventLogger implements KeyEventListener { final LogSession session;

    /**
     * All three callbacks write one record per event under the KEYBOARD category.
     */
    KeyEventLogger(final LogSession log) { this.session = log; }

    /**
     * Callback for when the pointer has entered a key
     * @param event The event containing the information about which key has been entered
     */
    @Override
    public void dragged(KeyPressEvent event) {
        // Holding the session lock keeps each record whole when several loggers write to the same
        // session.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("keyEntered");
            // If we're logging at the detailed level, add the key contents to the information to be logged
            if (session.logLevel == 1) {
                // At level 1 the record becomes the event name, a tab and the key's primary
                // result; other levels log the event name alone.
                buffer.append("\t");
                buffer.append(event.getKey().getResult().getPrimaryResult());
            }
            // Write the log information to the log
            session.logger.logEvent("KEYBOARD", buffer.toString());
        }
    }

    /**
     * Callback for when a key has been pressed
     * @param event The event containing the information about which key has been pressed
     */
    @Override
    public void pressed(KeyPressEvent event) {
        // Same record format as dragged, named keyPressed.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("keyPressed");
            // If we're logging at the detailed level, add the key contents to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                buffer.append(event.getKey().getResult().getPrimaryResult());
            }
            // Write the log information to the log
            session.logger.logEvent("KEYBOARD", buffer.toString());
        }
    }

    /**
     * Callback for when a key has been released
     * @param event The event containing the information about which key has been released
     */
    @Override
    public void released(KeyPressEvent event) {
        // Same record format as dragged, named keyReleased.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("keyReleased");
            // If we're logging at the detailed level, add the key contents to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                buffer.append(event.getKey().getResult().getPrimaryResult());
            }
            // Write the log information to the log
            session.logger.logEvent("KEYBOARD", buffer.toString());
        }
    }
}
