/*
 * Checked exception for keyboard errors, carrying a message and optionally the cause that raised
 * it.
 */
package com.dorralix.keyboard;

/** Generic keyboard exception */
public class KeyboardException extends Exception {
    /** Constructor */
    public KeyboardException(String message) {
        super(message);
    }

    /** Constructor */
    public KeyboardException(String message, Throwable cause) {
        super(message, cause);
    }
}
