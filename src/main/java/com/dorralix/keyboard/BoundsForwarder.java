package com.dorralix.keyboard;

import java.awt.geom.Rectangle2D;

import com.dorralix.keyboard.event.BoundsListener;

final class BoundsForwarder implements BoundsListener {
	/** Reference to the outer class. */
	final KeyboardCanvas panel;			
		
	/**
	 * Constructs a new bounds forwarder for the specified panel.
	 */
	BoundsForwarder(KeyboardCanvas panel) {
		this.panel = panel;
	}		
	
	/**
	 * Every change is passed straight through; repeated bounds are not filtered here.
	 */
	public void boundsChanged(Rectangle2D.Double bounds) {
		panel.onViewChanged(bounds);
	}
}
