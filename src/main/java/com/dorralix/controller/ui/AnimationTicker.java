/*
 * Handles each action event by advancing the about panel's rotation one step and syncing the
 * toolkit, skipping the step entirely while that panel is not visible.
 */
package com.dorralix.controller.ui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnimationTicker implements ActionListener {

    final AboutPanel owner;

    AnimationTicker(AboutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (owner.isVisible()) {
            owner.advanceRotation();

            // Flush pending graphics so each animation step shows at once.
            Toolkit.getDefaultToolkit().sync();
        }
    }
}
