/*
 * Callbacks for five text events. textChanged and textCommitted share TextEvent, and viewChanged
 * takes the base ViewEvent.
 */
package com.dorralix.editor.event;

import java.util.EventListener;

/**
   An interface to receive text events.

 */
public interface TextListener extends EventListener {

    void valuesChanged(ValuesEvent event);

    void textChanged(TextEvent event);

    void textCommitted(TextEvent event);
  
    void viewChanged(ViewEvent event);
    
    void dictionaryChanged(DictionaryEvent event);

}
