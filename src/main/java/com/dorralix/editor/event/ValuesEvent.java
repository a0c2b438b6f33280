/*
 * An event from a writing canvas that carries an array of value strings; it goes to
 * TextListener.valuesChanged.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.WritingCanvas;

public class ValuesEvent extends ViewEvent {
    
    private String[] values = null;
    

    public ValuesEvent (WritingCanvas canvas, String[] values) {
        super(canvas);    
        this.values = values;
    } 
    
    
    public String[] getValues() {
        return values;
    }

    
  
}
