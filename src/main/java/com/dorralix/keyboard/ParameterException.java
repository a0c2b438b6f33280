/*
 * Checked exception holding a message and, through the second constructor, a cause.
 */
package com.dorralix.keyboard;

public class ParameterException extends Exception {
	public ParameterException(String s) {
		super(s);
	}
	
	public ParameterException(String s, Throwable e) {
		super(s, e);
	}
}
