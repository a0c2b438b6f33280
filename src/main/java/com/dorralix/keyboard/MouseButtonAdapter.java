package com.dorralix.keyboard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the keyboard handler if the keyboard is unlocked.
 * 
 */
final class MouseButtonAdapter extends MouseAdapter {
	/** Reference to outer class. */
	final KeyboardCanvas panel;

	/**
	 * Constructs a new mouse button handler of the specified panel.
	 */
	MouseButtonAdapter(KeyboardCanvas panel) {
		this.panel = panel;
	}

	/** Forwards a mouse press to the keyboard handler. */
	public void mousePressed(MouseEvent e) {
		// While the canvas is locked, presses and releases are dropped, not queued for later.
		if (!panel.locked) {
			panel.onMousePressed(e);
		}
	}

	/** Forwards a mouse release to the keyboard handler. */
	public void mouseReleased(MouseEvent e) {
		if (!panel.locked) {
			panel.onMouseReleased(e);
		}
	}
}
