package com.dorralix.canvas2;

/**
 * Tells whether a word written in the buffer is known.
 */
public interface WordFilter {

    boolean accepts(String word);
}
