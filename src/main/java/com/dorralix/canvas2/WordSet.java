package com.dorralix.canvas2;

/**
 * A set of words that a pass over the buffer fills.
 */
public interface WordSet {

    void add(String word);

    void clear();
}
