package com.dorralix.listeners;

/**
 * Renamable Interface.
 */
public interface Renamable {	
	/**
	 * Event that occurs when a name changes.
	 * @param x the new name
	 */
	void onRename(String x);
	
	/**
	 * Event that occurs when instance Changes.
	 */
	void onChange();

}
