package com.dorralix.config.events;

import java.util.EventObject;

/**
 * A BooleanStateEvent describes value change of a boolean state.
 * @see BooleanStateListener
 */
public class BooleanStateEvent
extends EventObject {
	/**
	 * The state passed by the raiser; one event type serves the toggle, set and clear callbacks.
	 */
	private boolean state;
	/**
	 * Constructs a state event.
	 * @param s object that raised this event
	 * @param state the boolean state
	 */
	public BooleanStateEvent(Object s, boolean state) {
		super(s);
		this.state = state;
	}
	
	public boolean getState() {
		return state;
	}
}
