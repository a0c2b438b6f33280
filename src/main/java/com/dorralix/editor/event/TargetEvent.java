/*
 * An event from a writing canvas that carries the target candidate list. It goes to
 * EditListener.targetChanged and stores the target as passed.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.WritingCanvas;

public class TargetEvent extends ViewEvent {
    
    private CandidateList target;

    public TargetEvent(WritingCanvas canvas, CandidateList target) {
        super(canvas);
        this.target = target;

    }

    public CandidateList getTarget() {
        return target;
    }
        
        
  
}
