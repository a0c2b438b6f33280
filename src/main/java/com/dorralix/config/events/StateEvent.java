package com.dorralix.config.events;

import java.util.EventObject;

/**
 * A StateEvent describes a change of state.
 * @see StateListener
 */
public class StateEvent
extends EventObject {

	/**
	 * Constructs a state event.
	 * @param s object that raised this event
	 */
	public StateEvent(Object s) {
		// Carries nothing but the object that raised it.
		super(s);
	}
}
