/*
 * Passes every mouse move over a tab button to its TabButtonUI, which shows the hand cursor and
 * marks the button hovered.
 */
package com.dorralix.controller.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ButtonMotionListener extends MouseMotionAdapter {

    final TabButtonUI owner;

    ButtonMotionListener(TabButtonUI owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        owner.hoverEnter(me);
    }
}
