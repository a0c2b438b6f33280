package com.dorralix.listeners;

/**
 * Dismisable Interface.
 */
public interface Dismissible {
	/**
	 * Event that occurs when the Dismiss option is taken.
	 */
	void onDismiss();
	
	/**
	 * Event that occurs when the Cancel option is taken.
	 */
	void onCancel();

}
