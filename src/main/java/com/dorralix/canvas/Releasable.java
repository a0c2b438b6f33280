package com.dorralix.canvas;

/**
 * An interface element that waits for the keyboard engine to finish loading. The engine calls
 * release once, when it is ready.
 */
public interface Releasable {

	/**
	 * Called once the engine has finished loading.
	 */
	void release();

}
