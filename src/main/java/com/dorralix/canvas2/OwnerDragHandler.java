/*
 * Forwards mouse drag events to the owner's handleMouseDragged; other motion events keep the
 * adapter's empty defaults.
 */
package com.dorralix.canvas2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class OwnerDragHandler extends MouseMotionAdapter {
    final WritingCanvas owner;

    OwnerDragHandler(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
        owner.handleMouseDragged(mouseevent);
    }
}
