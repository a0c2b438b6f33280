/*
 * Matches a document when every whitespace-separated query word occurs in the document text,
 * ignoring case.
 */
package com.dorralix.search;

import java.io.Serializable;

public final class SubstringSearch implements SearchAlgorithm, Serializable {
    /* (non-Javadoc)
     * @see com.dorralix.search.SearchAlgorithm#search(java.lang.String[], java.lang.String)
     */
    @Override
    public SearchMatch search(String[] queryElements, String text) {
        boolean matched = allWordsMatch(queryElements, text);
        return new BooleanMatchResult(matched);
    }
    
    private boolean allWordsMatch(String[] queryElements, String text) {               
        for (String queryElement : queryElements) {
            // Only the query word is lower-cased here, because the panel lower-cases the document
            // text before calling search.
            if (!contains(queryElement.toLowerCase(), text)) {
                return false;
            }
        }        
        // An empty query array matches every document. So does an empty word, such as one produced
        // by splitting "" or by a double space, because indexOf("") is 0.
        return true;        
    }

    private boolean contains(String expr, String document) {
        if (document.indexOf(expr) > -1) {
            return true;
        }
        return false;
    }    
    
}
