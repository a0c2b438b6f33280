package com.dorralix.controller;

/**
 * A command handler that parses its value as a width and resizes the keyboard window while keeping
 * its height; a non-numeric value throws NumberFormatException.
 */
final class WidthSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		int size = Integer.parseInt(value);
		controller.getKeyboardWindow().setSize(size,
				controller.getKeyboardWindow().getHeight());
	}
}
