/*
 * Wraps an output stream and adds each write's byte count to a running total before passing the
 * bytes on. Whenever that total is an exact multiple of the interval, it is reported to a
 * WriteMonitor. Closing the stream reports completion once the wrapped stream has closed.
 */
package com.dorralix.gamecanvas.client;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CountingOutputStream extends FilterOutputStream {		
		private int n = 0;
		private int interval = 1000; // default
		private WriteMonitor monitor = null;
		
		CountingOutputStream(OutputStream out, WriteMonitor monitor, int interval) {
			super(out);
			if (monitor == null) {
				throw new NullPointerException("monitor cannot be null");
			}
			this.monitor = monitor;
			if (interval >= 0) {
				this.interval = interval;
			}
		}
		
		private void speedBump() {
			// A report fires only on an exact multiple: with interval 5000, a write that takes the
			// total from 4990 to 5010 reports nothing.
			if (n % interval == 0) {
				monitor.onProgress(n);
				try {
					// brief pause after each progress report
					Thread.sleep(1);	
				} catch (InterruptedException ie) {					
				}
			}	
		}
		
		public void write(byte[] b) throws IOException {
		   n += b.length;
		   speedBump();
		   out.write(b);
		}			
		
		public void write(byte[] b, int off, int len) throws IOException {
		   n += len;
		   speedBump();
		   out.write(b, off, len);
		}			
		
		public void write(int b) throws IOException {
		   n++;
		   speedBump();
		   super.write(b);
		}
		
		public void close() throws IOException {
			super.close();
			monitor.onComplete();
		}
};
