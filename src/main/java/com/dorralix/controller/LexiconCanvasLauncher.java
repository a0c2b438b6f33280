package com.dorralix.controller;

import com.dorralix.gamecanvas.Payload;

/**
 * A Runnable that keeps a payload and, when run, shows it on the canvas of the owning game
 * controller.
 */
final class LexiconCanvasLauncher implements Runnable {
	final GameController owner;
	private final Payload canvas;
	LexiconCanvasLauncher(GameController gameController, Payload canvas) {
		this.owner = gameController;
		this.canvas = canvas;
	}
	@Override
	public void run() {
		owner.canvas.show(canvas);
	}
}
