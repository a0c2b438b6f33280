package com.dorralix.config.events;

import java.util.EventListener;

/**
 * Receives events of type boolean value changed.
 * @see BooleanStateEvent
 */
public interface BooleanStateListener
extends EventListener {
	/**
	 * Invoked when a boolean value has been toggled.
	 * @param e information about the boolean state that has changed
	 * @see BooleanStateEvent
	 */
	void onToggle(BooleanStateEvent e);
	
	/**
	 * Invoked when a boolean value has been set.
	 * @param e information about the boolean state that has changed
	 * @see BooleanStateEvent
	 */
	void onSet(BooleanStateEvent e);
	
	/**
	 * Invoked when a boolean value has been reset.
	 * @param e information about the boolean state that has changed
	 * @see BooleanStateEvent
	 */
	void onClear(BooleanStateEvent e);
}
