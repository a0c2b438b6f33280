package com.dorralix.controller;

/**
 * A command handler that parses its value as a y coordinate and moves the keyboard window while
 * keeping its x; a non-numeric value throws NumberFormatException.
 */
final class YPositionSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		int pos = Integer.parseInt(value);
		controller.getKeyboardWindow().setLocation(
				controller.getKeyboardWindow().getX(), pos);
	}

}
