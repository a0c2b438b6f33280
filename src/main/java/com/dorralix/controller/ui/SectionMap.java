package com.dorralix.controller.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A map from section names to property maps
 */
class SectionMap {

    /** The property maps by section name, in insertion order */
    private LinkedHashMap entries;

    /**
     * Constructor of SectionMap
     */
    public SectionMap() {
        entries = new LinkedHashMap();
    }

    /**
     * Put a PropertyMap into this section map
     * @param key a string containing the key for the property map
     * @param value a property map to be put into this section map
     */
    void put(String key, PropertyMap value) {
        // Putting an existing section name replaces its PropertyMap but keeps its first position
        // in iteration order.
        entries.put(key, value);
    }

    /**
     * Return an iterator of the entry list
     * @return a map iterator
     */
    Iterator entryIterator() {
        return entries.entrySet().iterator();
    }

    /**
     * Get the property map associated with specified key
     * 
     * @param key
     *            the key to specifie the PropertyMap object
     * @return the specified PropertyMap object
     */
    PropertyMap get(String key) {
        // Returns null for an unknown section name, so a chained get on the result throws
        // NullPointerException.
        return (PropertyMap) entries.get(key);
    }
}
