package com.dorralix.listeners;

/**
 * Toggleable Interface.
 */
public interface Toggleable {
	/**
	 * Event that occurs when an instance Toggles.
	 */
	void onToggle();
	
	/**
	 * Event that occurs whem instance Sets the enabled state.
	 * @param x true if enabled; false otherwise.
	 */
	void setEnabled(boolean x);
	

}
