package com.dorralix.editor.event;

import java.util.EventListener;

/**
   An interface to receive selection events.

 */
public interface SelectionListener extends EventListener {

    /**
     * Called with an event whose source is the layout where the selection changed.
     */
    void selectionChanged(SelectionEvent event);

}
