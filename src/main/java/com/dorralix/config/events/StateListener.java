package com.dorralix.config.events;

import java.util.EventListener;

/**
 * The listener interface for receiving state change events.
 */
public interface StateListener
extends EventListener {

	/**
	 * Invoked when the state changes.
	 * @param e information about the event
	 * @see StateEvent
	 */
	void onStateChanged(StateEvent e);
}
