package com.dorralix.listeners;

/**
 * Startable Interface.
 */
public interface Startable {
	/**
	 * Event that occurs when instance Begins service.
	 */
	void onBegin();

}
