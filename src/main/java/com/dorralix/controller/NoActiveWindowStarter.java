package com.dorralix.controller;

import com.dorralix.canvas.Releasable;
import com.dorralix.keyboard.StatusPopup;

import javax.swing.Timer;

/**
 * A releasable that Controller.show installs on the keyboard engine. On release it creates the
 * controller's "No active window" status popup and starts a Swing timer that fires every 500 ms,
 * whose ToggleActionListener receives this starter.
 */
final class NoActiveWindowStarter implements Releasable {
	final Controller controller;
	NoActiveWindowStarter(Controller controller) {
		this.controller = controller;
	}
	@Override
	public void release() {
		controller.hintPopup = new StatusPopup(controller.keyboardEngine,
			"No active window", new String[] { "Select an application",
			"that will receive the text" });
		controller.hintTimer = new Timer(500, new ToggleActionListener(this));
		controller.hintTimer.start();
	}
}
