/*
 * Forwards mouse presses and releases, in panel coordinates, to the owning panel. A press records
 * the point and may open the dropdown popup; a release selects only when it falls on the same item
 * as the press.
 */
package com.dorralix.render;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class MouseHandler extends MouseInputAdapter {
    final PopupMenuPanel owner;

    MouseHandler(PopupMenuPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        this.owner.onPress(e.getX(), e.getY());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.owner.handleRelease(e.getX(), e.getY());
    }

}
