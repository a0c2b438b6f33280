/*
 * An event from a writing canvas that carries one candidate list; EditListener receives it through
 * entityChanged.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.WritingCanvas;

public class EntityEvent extends ViewEvent {
    
    private CandidateList entity;

    public EntityEvent(WritingCanvas canvas, CandidateList entity) {
        super(canvas);
        this.entity = entity;
    }

    public CandidateList getEntity() {
        return entity;
    }
        
        
  
}
