package com.dorralix.search;

import java.util.Map;

/**
 * Supplies, for each map entry, the value listed as a result and the text searched.
 */
public interface DocumentAdapter {
    /**
     * Return the value for a map entry.
     */
    Object getValue(Map.Entry document);

    /**
     * Return the text to search for a map entry.
     */
    String getText(Map.Entry document);
}
