package com.dorralix.keyboard;

/** Interface to a callback */
public interface Callback {
    /** Invoke the callback */
    void onChange(int info1, int info2);
}
