package com.dorralix.listeners;

/**
 * Resettable Interface.
 */
public interface Resettable {
	/**
	 * Event that occurs when the instance Resets itself.
	 */
	void onReset();
	
	/**
	 * Event that occurs when the instance Clears itself.
	 */
	void onClear();	

}
