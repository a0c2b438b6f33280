package com.dorralix.controller;

import javax.swing.JComponent;

/**
 * Creates the controller and shows it, if it could be created.
 */

final class DeferredControllerTask implements Runnable {

    /**
     * Implementation method of the runnable interface
     */
    @Override
    public void run() {
        // A null result means creation failed; then nothing is shown and the task just ends.
        Controller controller = Controller.create((JComponent) null);
        if (controller != null) {
            controller.show(true);
        }	
    }
}
