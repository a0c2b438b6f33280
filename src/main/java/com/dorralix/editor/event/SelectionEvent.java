/*
 * An event whose source is a text layout rather than a canvas and that carries the selected
 * candidate lists. SelectionListener receives it through selectionChanged, and it stores the array
 * as passed.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.EntityTextLayout;

import java.util.EventObject;

/**
   An event carrying the selected entities.
*/

public class SelectionEvent extends EventObject {
    private CandidateList[] entities;

    public SelectionEvent(EntityTextLayout layout, CandidateList[] selected) {
        super(layout);
        entities = selected;
    }

    public CandidateList[] getEntities() {
        return entities;
    }

}
