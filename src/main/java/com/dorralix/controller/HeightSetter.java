package com.dorralix.controller;

/**
 * A command handler that parses its value as a height and resizes the keyboard window while
 * keeping its width; a non-numeric value throws NumberFormatException.
 */
final class HeightSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		int size = Integer.parseInt(value);
		controller.getKeyboardWindow().setSize(
				controller.getKeyboardWindow().getWidth(), size);
	}

}
