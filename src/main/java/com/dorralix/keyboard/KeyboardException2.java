/*
 * Checked exception holding a message and, optionally, its underlying cause.
 */
package com.dorralix.keyboard;

public class KeyboardException2 extends Exception {

	public KeyboardException2(String message) {
		super(message);
	}

	public KeyboardException2(String message, Throwable cause) {
		super(message, cause);
	}
}
