/*
 * Receives selection events from the candidate popup opened by the dropdown and applies a finished
 * selection to the owning panel.
 */
package com.dorralix.render;

import com.dorralix.keyboard.model.event.SelectionEvent;
import com.dorralix.keyboard.model.event.SelectionListener;

final class KeyHandler implements SelectionListener {
    final PopupMenuPanel owner;

    KeyHandler(PopupMenuPanel owner) {
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.dorralix.keyboard.model.event.SelectionListener#selectionChanged(com.dorralix.keyboard.model.event.SelectionEvent)
     */
    @Override
    public void selectionChanged(SelectionEvent event) {
        // do anything only if selection was finished
        if (event.getFlag()) {
            // make a new selection entry
            int index = event.getIndex();
            // Index 0 never triggers a selection here. Other indexes update the candidate flags
            // first, and then rebuild the visible suggestions from the updated model.
            if (index > 0) {
                this.owner.select(index);
                this.owner.refreshSuggestions(null);
            }
        }        
    }
}
