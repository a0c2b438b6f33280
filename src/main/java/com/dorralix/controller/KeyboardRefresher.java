package com.dorralix.controller;

import com.dorralix.keyboard.KeyboardFrame;

/**
 * A command handler that ignores its value, sets the canvas edit buffer size from the
 * configuration, then invalidates the canvas and revalidates the window so its layout is
 * recomputed.
 */
final class KeyboardRefresher implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		KeyboardFrame window = controller.getKeyboardWindow();
		ConfigurationHelper.setEditBufferSize(controller.getConfig(),
				controller.getCanvas());
		controller.getCanvas().invalidate();
		window.validate();
	}
}
