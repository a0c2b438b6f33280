package com.dorralix.controller;

/**
 * A thread that Controller.show registers as a JVM shutdown hook; it closes the controller's log
 * session if one is open.
 */
final class ShutdownHook extends Thread {
	final Controller controller;
	ShutdownHook(Controller controller) {
		this.controller = controller;
	}
	@Override
	public void run() {
		if(controller.logSession != null) {
			controller.logSession.close();
		}
	}
}
