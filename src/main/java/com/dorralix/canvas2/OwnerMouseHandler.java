/*
 * Routes mouse press and release events to the owner canvas's handlers; clicks, enter and exit
 * events fall through to the adapter's empty methods.
 */
package com.dorralix.canvas2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OwnerMouseHandler extends MouseAdapter {
    final WritingCanvas owner;

    OwnerMouseHandler(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        owner.handleMousePressed(mouseevent);
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
        owner.handleMouseReleased(mouseevent);
    }
}
