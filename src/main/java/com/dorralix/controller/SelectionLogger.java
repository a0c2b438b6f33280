package com.dorralix.controller;

import com.dorralix.editor.event.ChoiceEvent;
import com.dorralix.editor.event.EditListener;
import com.dorralix.editor.event.EntityEvent;
import com.dorralix.editor.event.NamesEvent;
import com.dorralix.editor.event.TargetEvent;

/**
 * Logs the selections from the n-best list and the words crossed out
 * in the editbuffer.
 */
final class SelectionLogger implements EditListener { final LogSession session;

    SelectionLogger(final LogSession log) { this.session = log; }

    /**
     * Callback for when a word is selected from the n-best list.
     */
    @Override
    public void choiceMade(ChoiceEvent event) {
        // Selections and crossed-out words share the EDIT_BUFFER category with the edit buffer
        // records.
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("nBestSelection");
            // If we're logging at the detailed level, add the selection to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                buffer.append("selectedIndex:");
                buffer.append("\t");
                buffer.append(event.getIndex()); // Write the raw index value
                buffer.append("\t");
                
                // All choices follow the index, each ending in a tab, so the selection can be read
                // back from the same record.
                final String[] choices = event.getChoices();
                for (int i=0;i<choices.length;i++) {
                    buffer.append(choices[i]); 
                    buffer.append("\t");
                }
            }
            // Write the log information to the log
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }

    /**
     * Callback for when words are crossed out in the editbuffer
     */
    @Override
    public void namesChanged(NamesEvent newNames) {
        synchronized(session.lock) {
            final StringBuffer buffer = new StringBuffer(); // Holds the information to be logged
            buffer.append("wordsCrossedOut");
            // If we're logging at the detailed level, add the crossed out words to the information to be logged
            if (session.logLevel == 1) {
                buffer.append("\t");
                buffer.append("wordsCrossed:");
                buffer.append("\t");
                // An empty names array leaves the record ending in "wordsCrossed:" and a tab.
                final String[] names = newNames.getNames();
                for (int i=0;i<names.length;i++) {
                    buffer.append(names[i]); 
                    buffer.append("\t");
                }
            }
            session.logger.logEvent("EDIT_BUFFER", buffer.toString());
        }
    }

    /**
     * Entity and target changes are not logged.
     */
    @Override
    public void entityChanged(EntityEvent entityStatistics) {}
    @Override
    public void targetChanged(TargetEvent targetStatistics) {}
}
