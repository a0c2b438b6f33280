package com.dorralix.canvas;

import com.dorralix.keyboard.event.KeyEventAdapter;
import com.dorralix.keyboard.event.KeyPressEvent;

/**
 * Forwards the key presses of the canvas to its command mode handling.
 */
final class KeyEventForwarder extends KeyEventAdapter {
	final DorraLixCanvas canvas;

	KeyEventForwarder(DorraLixCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void pressed(KeyPressEvent e) {
		canvas.onKeyPressed(e);
	}
}
