package com.dorralix.search;

/**
 * Matches the words of a search query against a document text.
 */
public interface SearchAlgorithm {
    /**
     * @param queryElements the words of the query
     * @param text the lower case document text
     * @return the match result
     */
    SearchMatch search(String[] queryElements, String text);

}
