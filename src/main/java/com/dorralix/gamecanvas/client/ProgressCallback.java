package com.dorralix.gamecanvas.client;

/**
 * Through ProgressDispatcher, both methods run on the AWT event thread.
 */
public interface ProgressCallback { 
	/**
	 * Notifies the callback about progress made.
	 * @param n Represents the current position in the transfer
	 * @param total Represents the estimated transfer amount
	 *  
	 */
	void onProgress(int n, int total);
	
	/**
	 * Notifies the callback about completion.
	 *
	 */
	void onComplete();
}
