/*
 * Single-method callback that receives the Key passed to keyEntered.
 */
package com.dorralix.keyboard.event;

import com.dorralix.keyboard.Key;

public interface KeyHandler{

	public void keyEntered(Key pressedKey);
	
}
