/*
 * Runs a search with the field's current text; the search field's Enter action and the search
 * button both share this one listener.
 */
package com.dorralix.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchActionListener implements ActionListener {
    final SearchPanel owner;
    
    SearchActionListener(SearchPanel p) {
        this.owner = p;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.search(owner.searchField.getText());
    }
}
