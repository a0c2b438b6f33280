package com.dorralix.keyboard;

/**
 * Something that can be updated.
 */
public interface Updatable {

    /**
     * Takes no arguments and returns nothing, so any state comes from the implementer.
     */
    void update();
}
