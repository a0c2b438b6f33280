package com.dorralix.listeners;

/**
 * Selectable Interface.
 */
public interface Selectable {
	/**
	 * Event that occurs when a selection is made.
	 */
	void onSelect();
	
	/**
	 * Event that occurs when a selction is reversed.
	 */
	void onDeselect();

}
