/*
 * Turns a finished selection in the search panel's result list into a search event carrying the
 * selected list value.
 */
package com.dorralix.search;

import com.dorralix.search.event.SearchEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ResultSelectionListener implements ListSelectionListener {
    final SearchPanel owner;

    ResultSelectionListener(SearchPanel p) {
        super();
        this.owner = p;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate updates are skipped, so each completed selection fires once.
        if (!e.getValueIsAdjusting()) {
            int index = owner.resultList.getSelectedIndex();
            // An index of -1 means nothing is selected, for example after the list model is
            // cleared for a new search.
            if (index != -1) {
                Object selected = owner.listModel.get(index);
                if (selected != null) {
                    owner.fireSearchEvent(new SearchEvent(owner, selected));
                }                
            }
        }
    }
}
