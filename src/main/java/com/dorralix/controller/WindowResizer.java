package com.dorralix.controller;

import java.awt.Dimension;

import com.dorralix.keyboard.Callback;

/**
 * Resizes the keyboard window by the given deltas.
 */
final class WindowResizer implements Callback {
	final Controller controller;
	WindowResizer(Controller controller) {
		this.controller = controller;
	}

	// Method defined by {@link Callback}.
	@Override
	public void onChange(int deltaX, int deltaY) {
		// Deltas are added to the current size and may be negative; for example, a width of 400
		// with deltaX -20 becomes 380.
		controller.keyboardWindow
			.setSize(new Dimension(controller.keyboardWindow.getWidth() + deltaX,
				controller.keyboardWindow.getHeight() + deltaY));
	}
}
