package com.dorralix.controller.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Key/value pairs.  Keys and values are stored as strings.
 */
class PropertyMap {

    /** The entries of this map, in insertion order */
    private LinkedHashMap entries;

    /**
     * Constructor of PropertyMap
     */
    public PropertyMap() {
        entries = new LinkedHashMap();
    }

    /**
     * Put a key value pair into this map
     * @param key a string containing the key
     * @param value a string containing the value
     */
    void put(String key, String value) {
        // A repeated key replaces its value but keeps its original position in iteration order.
        entries.put(key, value);
    }

    /**
     * Return an iterator of the entry set associated with this map
     * @return an iterator of entry set
     */
    Iterator entryIterator() {
        return entries.entrySet().iterator();
    }

    /**
     * Return the value related to the corresponding key
     * @param key the key to be retrieved
     * @return the value correspoding to the key specified
     */
    String get(String key) {
        // Returns null for a missing key, so callers chaining calls on the result will throw
        // NullPointerException.
        return (String) entries.get(key);
    }
}
