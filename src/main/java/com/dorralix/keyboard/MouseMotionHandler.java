package com.dorralix.keyboard;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Forwards mouse movements to the keyboard mouse motion handler if the keyboard is unlocked.
 *   
 */

final class MouseMotionHandler extends MouseMotionAdapter {
	/** Reference to outer class */
	final KeyboardCanvas panel;
	
	/**
	 * Constructs a new mouse motion handler for the specified panel.
	 */
	MouseMotionHandler(KeyboardCanvas panel) {
		this.panel = panel;
	}
		
	/** Forwards a mouse drag to the mouse drag handler. */
	public void mouseDragged(MouseEvent e) {
		// A locked canvas drops drags and moves, in line with MouseButtonAdapter, so presses and
		// motion are gated together.
		if (!panel.locked) {
			panel.onMouseDragged(e);
		}
	}		
	
	/** Forwards mouse movements to the mouse move handler. */
	public void mouseMoved(MouseEvent e) {
		if (!panel.locked) {
			panel.onMouseMoved(e);
		}
	}
}
