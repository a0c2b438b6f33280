package com.dorralix.keyboard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Ensures that the soft keyboard panel resizes when necessary.
 *  
 */
final class ResizeHandler extends ComponentAdapter {
	/** Reference to the outer class. */
	final KeyboardCanvas panel;

	/**
	 * Constructs a new resize handler for the specified panel.
	 */
	ResizeHandler(KeyboardCanvas panel) {
		this.panel = panel;
	}

	/**
	 * Refits the keyboard on every resize; moves, shows and hides are not handled.
	 */
	public void componentResized(ComponentEvent e) {
		panel.fitToView();
	}
}
