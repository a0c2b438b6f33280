/*
 * Turns byte counts from the counting stream into callback notifications that carry a fixed total,
 * and posts each one to the AWT event queue so the callback runs on the event thread.
 */
package com.dorralix.gamecanvas.client;

import java.awt.EventQueue;

final class ProgressDispatcher implements WriteMonitor {
	final private ProgressCallback callback;
	final private int total;
	
	ProgressDispatcher(ProgressCallback callback, int total) {
		this.callback = callback;
		this.total = total;
	}
	
	public void onProgress(int n) {		
		EventQueue.invokeLater(new ProgressTask(this, callback, n, total));
	}

	public void onComplete() {
		EventQueue.invokeLater(new CompletionTask(this, callback));
	}	
}
