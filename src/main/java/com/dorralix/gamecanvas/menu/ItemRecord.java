/*
 * Serializable holder for one word's name, a count, and a millisecond timestamp that
 * FallingItemsPanel sets when the word's item leaves the screen.
 */
package com.dorralix.gamecanvas.menu;

import java.io.Serializable;

// Serializable record of a previously played item
class ItemRecord implements Serializable {
    private String name;
    private long time;
    private int count;

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }

    long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
