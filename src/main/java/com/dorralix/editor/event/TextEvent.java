/*
 * An event from a writing canvas that carries one string; TextListener takes it in both
 * textChanged and textCommitted.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.WritingCanvas;

public class TextEvent extends ViewEvent {
    
    private String text;
    

    public TextEvent (WritingCanvas canvas, String text) {
        super(canvas);    
        this.text = text;
    } 
    
    
    public String getText() {
        return text;
    }

    
  
}
