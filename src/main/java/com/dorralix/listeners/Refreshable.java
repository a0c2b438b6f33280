package com.dorralix.listeners;

/**
 * Refreshable Interface.
 */
public interface Refreshable {
	/**
	 * Event to handle the Refresh option.
	 */
	void onRefresh();

}
