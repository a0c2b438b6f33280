/*
 * Holds a fixed true or false answer for whether a document matched a query.
 */
package com.dorralix.search;

import java.io.Serializable;

public class BooleanMatchResult implements SearchMatch, Serializable {
    private boolean value;
    
    public BooleanMatchResult(boolean value) {
        this.value = value;
    }
    
    @Override
    public boolean matches() {
        return value;
    }

}
