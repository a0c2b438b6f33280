/*
 * Runnable put on the event queue that tells the callback the transfer has finished; it does
 * nothing when the callback is null.
 */
package com.dorralix.gamecanvas.client;

final class CompletionTask implements Runnable {
	final private ProgressCallback callback;
	final ProgressDispatcher dispatcher; 
	
	CompletionTask(ProgressDispatcher dispatcher, ProgressCallback callback) {
		this.dispatcher = dispatcher;
		this.callback = callback;
	}
	
	public void run() {
		if (callback != null) {
			callback.onComplete();
		}
	}
}
