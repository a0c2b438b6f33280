package com.dorralix.canvas2;

import java.util.HashSet;
import java.util.Set;

/**
 * A word set that also serves as a filter accepting exactly the words it holds.
 */
public class HashWordSet implements WordFilter, WordSet {

    private Set words = new HashSet();

    @Override
    public boolean accepts(String word) {
        return words.contains(word);
    }

    @Override
    public void add(String word) {
        words.add(word);
    }

    @Override
    public void clear() {
        words.clear();
    }
}
