package com.dorralix.config.events;

import java.util.EventListener;

/**
 * Receives events of type 'configuration change'.
 * @see ConfigChangeEvent
 */
public interface ConfigChangeListener
extends EventListener {

	/**
	 * Invoked when a particular configuration property changes.
	 * @param e information about the property that has changed
	 * @see ConfigChangeEvent
	 */
	void onConfigChanged(ConfigChangeEvent e);
}
