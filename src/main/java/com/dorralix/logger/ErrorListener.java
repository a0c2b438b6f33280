package com.dorralix.logger;

import java.io.IOException;

// Interface that provides a place to put event log error handling.
public interface ErrorListener {

    /**
     * Receives I/O failures that the loggers catch instead of throwing.
     */
    public void onError(IOException e);
}
