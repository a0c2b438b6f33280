/*
 * A Runnable that keeps a payload and, when run, shows it on the canvas of the owning game
 * controller.
 */
package com.dorralix.controller;

import com.dorralix.gamecanvas.Payload;

final class CanvasLauncher implements Runnable {
	final GameController owner;
	private final Payload canvas;
	CanvasLauncher(GameController gameController, Payload canvas) {
		this.owner = gameController;
		this.canvas = canvas;
	}
	@Override
	public void run() {
		owner.canvas.show(canvas);
	}
}
