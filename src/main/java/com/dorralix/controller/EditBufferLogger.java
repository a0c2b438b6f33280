package com.dorralix.controller;

import com.dorralix.canvas2.KeySequence;
import com.dorralix.editor.event.DictionaryEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.editor.event.TextListener;
import com.dorralix.editor.event.ValuesEvent;
import com.dorralix.editor.event.ViewEvent;

/**
 * Logs the events of the edit buffer.
 */
final class EditBufferLogger implements TextListener { final LogSession session;

    EditBufferLogger(final LogSession log) { this.session = log; }

    /**
     * Callback for when the edit buffer is closing.
     */
    @Override
    public void viewChanged(ViewEvent event) {
        // The view change is logged as Closing, whatever the event holds and whatever the log
        // level.
        synchronized(session.lock) {
            session.logger.logEvent("EDIT_BUFFER", "Closing");
        }
    }

    /**
     * Callback for when a command has been entered into the editbuffer.
     * Logs the key and the modifiers of the command.
     */
    @Override
    public void dictionaryChanged(DictionaryEvent event) {
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("commandSequence");
            
            // At level 1 two tabs precede "key:", one here and one after fetching the sequence.
            if (session.logLevel == 1) {
                buffer.append("\t");
                
                final KeySequence keySequence = event.getDictionary();
                
                buffer.append("\t");
                buffer.append("key:");
                buffer.append("\t");

                buffer.append(keySequence.getText());
                
                buffer.append("\t");
                buffer.append("modifiers:");
                buffer.append("\t");
                
                // Every extended key is followed by a tab, so an empty list leaves the record
                // ending in "modifiers:" and a tab.
                for(final String it: keySequence.getExtendedKeys()) {
                    buffer.append(it);
                    buffer.append("\t");
                }

            }
            // Write the log information to the log
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }

    /**
     * Callback for when a word has been promoted from the editbuffer.
     */
    @Override
    public void textCommitted(TextEvent event) {
        // Committed text is logged as an expanded word promotion; at level 1 the word follows
        // "word:" and ends with a tab.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("expandedWordPromotion");
            // If we're logging at the detailed level, add the word to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                buffer.append("word:");
                buffer.append("\t");
                buffer.append(event.getText()); // add text to be entered from editbuffer
                buffer.append("\t");
            }
            // Write the log information to the log
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }

    /**
     * Callback for when a new lexicon entry has been entered into the editbuffer.
     */
    @Override
    public void textChanged(TextEvent event) {
        // Changed text is recorded as a new lexicon entry, in the same format as textCommitted.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("newLexiconEntry");
            // If we're logging at the detailed level, add the word to the information to be logged
            if (session.logLevel == 1) { 
                buffer.append("\t");
                buffer.append("word:");
                buffer.append("\t");
                buffer.append(event.getText()); // add text to be entered from editbuffer
                buffer.append("\t");
            }
            // Write the log information to the log
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }

    /**
     * Callback for when the editbuffer has overflowed.
     */
    @Override
    public void valuesChanged(ValuesEvent event) {
        // At level 1 an empty values array leaves just one tab after "overflowed".
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("overflowed"); 
            // If we're logging at the detailed level, add the values to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                final String[] values = event.getValues();
                for (int i=0;i<values.length;i++) {
                    buffer.append(values[i]); 
                    buffer.append("\t");
                }
            }
            // Write the log information to the log
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }
}
