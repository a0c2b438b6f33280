package com.dorralix.search.event;

import com.dorralix.search.SearchPanel;

import java.io.Serializable;
import java.util.EventObject;

/**
 * An event that is fired when a user has selected an item from the 
 * search result list.
 * 
 */
public class SearchEvent extends EventObject implements Serializable {
    /**
     * Fixed so the serialized form does not depend on the computed default.
     */
    private static final long serialVersionUID = 2653731430706191745L;
    private Object item;
    
    /**
     * @param source the search panel that fired the event
     * @param item the selected item from the search result list 
     */
    public SearchEvent(SearchPanel source, Object item) {
        super(source);
        // The selected list element, as stored in the search panel's list model.
        this.item = item;
    }

    /**
     * @return the selected item
     */
    public Object getItem() {
        return item;
    }
}
