package com.dorralix.listeners;

/**
 * Finishable Interface.
 */
public interface Finishable {
	/**
	 * Event that occurs when the instance Finishes.
	 */
	void onFinish();

}
