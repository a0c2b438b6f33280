package com.dorralix.controller;

/**
 * A command handler whose handling does nothing; it ignores both the controller and the value.
 */
final class NoOpSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		// nothing
	}
}
