package com.dorralix.controller;

/**
 * A command handler that parses its value as an x coordinate and moves the keyboard window while
 * keeping its y; a non-numeric value throws NumberFormatException.
 */
final class XPositionSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		int pos = Integer.parseInt(value);
		controller.getKeyboardWindow().setLocation(pos,
				controller.getKeyboardWindow().getY());
	}
}
