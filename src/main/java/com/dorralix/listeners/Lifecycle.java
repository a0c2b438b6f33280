package com.dorralix.listeners;

/**
 * Lifecycle Interface.
 */
public interface Lifecycle {
	/**
	 * Event that occurs when an instance starts.
	 */
	void onStart();
	/**
	 * Event that occurs when an instance stops.
	 */
	void onStop();
	
	/**
	 * Event that occurs when an instance pauses.
	 */
	void onPause();
	
	/**
	 * Event that occurs when an instance resumes.
	 */
	void onResume();
}
