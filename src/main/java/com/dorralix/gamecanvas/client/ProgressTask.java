/*
 * Runnable posted to the event queue that passes one progress snapshot, the bytes written and the
 * estimated total, to the callback; it does nothing when the callback is null.
 */
package com.dorralix.gamecanvas.client;

final class ProgressTask implements Runnable {
	final private ProgressCallback callback;
	final ProgressDispatcher dispatcher; 
	final private int n;
	final private int total;
	
	ProgressTask(ProgressDispatcher dispatcher, ProgressCallback callback, int n, int total) {
		this.dispatcher = dispatcher;
		this.callback = callback;
		this.n = n;
		this.total = total;
	}
	
	/**
	 * Dispatch progress information to the callback.
	 *  
	 */
	public void run() {
		if (callback != null) {
			callback.onProgress(n, total);
		}
	}
}
