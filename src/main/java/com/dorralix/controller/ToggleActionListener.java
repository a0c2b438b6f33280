package com.dorralix.controller;

import com.dorralix.keyboard.Animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the hint popup the active item of the keyboard engine while no other
 * window is active, and clears it again otherwise.
 */
final class ToggleActionListener implements ActionListener { final NoActiveWindowStarter starter;

    ToggleActionListener(final NoActiveWindowStarter pane) { this.starter = pane; }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Nothing changes unless the toolbar is shown and a keyboard window exists.
        if (starter.controller.showToolbar && starter.controller.keyboardWindow != null) {
            // When another window is active, the hint popup is cleared only if it is still the
            // active item, so an item set meanwhile is left alone.
            if (!ActiveWindowChecker.isActive()) {
                if (starter.controller.keyboardEngine != null)
                    starter.controller.keyboardEngine.setActiveItem(starter.controller.hintPopup);
            } else
                if (starter.controller.keyboardEngine != null && starter.controller.keyboardEngine.getActiveItem() == starter.controller.hintPopup)
                    starter.controller.keyboardEngine.setActiveItem((Animation)null);
        }
    }
}
