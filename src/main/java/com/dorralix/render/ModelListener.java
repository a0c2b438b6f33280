/*
 * Keeps the owning panel's suggestions in step with the writing canvas it is registered on. Target
 * and name changes rebuild the suggestions for the canvas's current item. Entity changes rebuild
 * them for the event's entity instead, and choice events are ignored.
 */
package com.dorralix.render;

import com.dorralix.editor.event.ChoiceEvent;
import com.dorralix.editor.event.EditListener;
import com.dorralix.editor.event.EntityEvent;
import com.dorralix.editor.event.NamesEvent;
import com.dorralix.editor.event.TargetEvent;

final class ModelListener implements EditListener {
    final PopupMenuPanel owner;

    ModelListener(PopupMenuPanel owner) {
        super();
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.dorralix.editor.event.EditListener#targetChanged(com.dorralix.editor.event.TargetEvent)
     */
    @Override
    public void targetChanged(TargetEvent e) {
        this.owner.refreshSuggestions(null);
    }

    /* (non-Javadoc)
     * @see com.dorralix.editor.event.EditListener#choiceMade(com.dorralix.editor.event.ChoiceEvent)
     */
    @Override
    public void choiceMade(ChoiceEvent e) {
        
    }

    /* (non-Javadoc)
     * @see com.dorralix.editor.event.EditListener#namesChanged(com.dorralix.editor.event.NamesEvent)
     */
    @Override
    public void namesChanged(NamesEvent e) {
        this.owner.refreshSuggestions(null);
    }

    /* (non-Javadoc)
     * @see com.dorralix.editor.event.EditListener#entityChanged(com.dorralix.editor.event.EntityEvent)
     */
    @Override
    public void entityChanged(EntityEvent e) {
        // The event's entity is used as the target list, so the suggestions follow the changed
        // entity rather than the canvas's current item.
        this.owner.refreshSuggestions(e.getEntity());
    }
}
