package com.dorralix.config.events;

import java.util.EventListener;

/**
 * Receives events of type numeric value changed.
 * @see NumericEvent
 */
public interface NumericListener
extends EventListener {
	/**
	 * Invoked when a numeric value has changed.
	 * @param e information about the numeric value that has changed
	 * @see NumericEvent
	 */
	void onNumericChanged(NumericEvent e);
}
