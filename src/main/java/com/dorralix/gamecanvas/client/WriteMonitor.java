package com.dorralix.gamecanvas.client;

/**
 * Receives byte counts from CountingOutputStream on the thread doing the writes.
 */
interface WriteMonitor {
	
	/**
	 * Reports a progress update.
	 * @param n number of bytes written so far
	 */
	void onProgress(int n);
	
	/**
	 * Called when the stream has been closed.
	 *
	 */	
	void onComplete();	
}
