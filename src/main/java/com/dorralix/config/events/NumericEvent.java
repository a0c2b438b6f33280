package com.dorralix.config.events;

import java.util.EventObject;

/**
 * Raised when a numeric value has changed.
 * @see NumericListener
 */
public class NumericEvent
extends EventObject {
	
	/**
	 * Not checked for null; listeners get whatever Number the raiser passed.
	 */
	private Number value;
	
	/**
	 * Constructs a numeric value change event.
	 * @param s object that raised this event
	 * @param value the new value
	 */
	public NumericEvent(Object s, Number value) {
		super(s);
		this.value = value;
	}
	
	public Number getValue() {
		return value;
	}
}
