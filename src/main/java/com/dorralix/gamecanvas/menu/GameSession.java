/*
 * Starts a balloon game when constructed and then forwards events to it. The constructor stores
 * the canvas, keyboard and level, then startGame builds the game over the canvas content bounds,
 * hands it a menu action listener bound to this session, and adds it as a canvas overlay.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Renderable;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

public class GameSession implements GameInput {
	
	int level;
    private BalloonGame game;
    KeyboardCanvas keyboard;
    SceneCanvas canvas;
    /**
     * Set during field initialization, which runs before the constructor body, so it is already
     * non-null when startGame attaches it.
     */
    private Renderable gameListener = new MenuActionListener(this);
    CanvasHost handler;

	public GameSession(SceneCanvas canvas, KeyboardCanvas keyboard, int level) {
		this.canvas = canvas;
		this.keyboard = keyboard;
		this.level = level;
		startGame(level);
	}

	@Override
	public void onEvent(Payload label) {
		if (game != null) {
			game.onEvent(label);
		}
	}
	
	@Override
	public void setSink(CanvasHost handler) {
		this.handler = handler;
	}
	
	private void startGame(int level) {
		game = new BalloonGame(canvas.getContentBounds(), canvas, level);
	    game.setListener(gameListener);
	    canvas.addOverlay(game);
	}
	
}
