/*
 * Listens for resize events on a component and asks the owning writing canvas to refresh each time
 * one arrives.
 */
package com.dorralix.canvas2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {
	final WritingCanvas owner;
	
	ResizeAdapter(WritingCanvas owner){
		this.owner = owner;
	}
	
	@Override
	public void componentResized(ComponentEvent e) {
		owner.refresh();
	}
}
