/*
 * Relays selection events to the owner canvas by passing each event's entities to restoreItems,
 * such as entities dropped from the text layout.
 */
package com.dorralix.canvas2;

import com.dorralix.editor.event.SelectionEvent;
import com.dorralix.editor.event.SelectionListener;

final class OwnerChangeForwarder implements SelectionListener {
    final WritingCanvas owner;

    OwnerChangeForwarder(WritingCanvas owner1) {
        owner = owner1;
    }

    @Override
    public void selectionChanged(SelectionEvent selectionevent) {
        owner.restoreItems(selectionevent.getEntities());
    }
}
