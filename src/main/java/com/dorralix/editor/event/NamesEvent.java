/*
 * An event from a writing canvas that carries an array of name strings; it goes to
 * EditListener.namesChanged.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.WritingCanvas;

public class NamesEvent extends ViewEvent {
    
    private String[] names;
    

    public NamesEvent(WritingCanvas canvas, String[] names) {
        super(canvas);
        this.names = names;
    
    }

    public String[] getNames() {
        return names;
    }

  
}
