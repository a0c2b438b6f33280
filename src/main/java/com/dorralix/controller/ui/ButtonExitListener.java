/*
 * Passes each mouse-exit event on a tab button to its TabButtonUI, which resets the cursor, drops
 * the hover flag and repaints.
 */
package com.dorralix.controller.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Upon exiting the button, clears hover flags.
 */
final class ButtonExitListener extends MouseAdapter {

    final TabButtonUI owner;

    ButtonExitListener(TabButtonUI owner) {
        this.owner = owner;
    }

    @Override
    public void mouseExited(MouseEvent me) {
        owner.hoverExit(me);
    }
}
