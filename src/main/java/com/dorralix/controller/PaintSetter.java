package com.dorralix.controller;

/**
 * A command handler that creates the controller's gesture panel the first time it is needed and
 * then repaints the keyboard window; the value is ignored.
 */
final class PaintSetter implements CommandHandler {
	@Override
	public void handleCommand(Controller controller, String value) {
		if(controller.getOverlay() == null) {
			controller.setOverlay(new GesturePanel(controller));
		}
		controller.getKeyboardWindow().repaint();
	}
}
