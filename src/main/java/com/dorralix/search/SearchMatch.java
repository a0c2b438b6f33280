package com.dorralix.search;

/**
 * Result of matching a search query against a document text.
 */
public interface SearchMatch {
    /**
     * @return true if the document text matched the query
     */
    boolean matches();
    
}
