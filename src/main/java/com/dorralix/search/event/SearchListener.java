package com.dorralix.search.event;

import java.util.EventListener;

/**
 * Listens for selections in the search result list.
 * @see SearchEvent
 */
public interface SearchListener extends EventListener {
    /**
     * A user has selected an item from the search result list.
     * @param e the search event
     */
    void searchPerformed(SearchEvent e);
    
}
