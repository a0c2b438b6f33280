package com.dorralix.keyboard;

import java.awt.Rectangle;

import com.dorralix.keyboard.event.KeyHandler;

/**
 * Flashes a key and repaints it when it is entered.
 *   
 */

final class KeyRepaintListener implements KeyHandler {
	/** Reference to outer class */
	final KeyboardCanvas panel;
	
	/**
	 * Constructs a new key repaint handler for the specified panel.
	 */
	KeyRepaintListener(KeyboardCanvas panel) {
		this.panel = panel;
	}		
	
	public void keyEntered(Key k) {
		panel.showKeyFlash(k);					
		// Repaints just the key's integer bounding box, not the whole canvas.
		Rectangle r = k.getShape().getBounds();				
		panel.repaint(r.x, r.y, r.width, r.height);			
	}		
}
