/*
 * An event from a writing canvas that carries a KeySequence; listeners get it through
 * TextListener.dictionaryChanged.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.KeySequence;
import com.dorralix.canvas2.WritingCanvas;

public class DictionaryEvent extends ViewEvent {
    
    private KeySequence dictionary;
    

    public DictionaryEvent (WritingCanvas canvas, KeySequence dictionary) {
        super(canvas);    
        this.dictionary = dictionary;
    } 
    
    
    public KeySequence getDictionary() {
        return dictionary;
    }

    
  
}
