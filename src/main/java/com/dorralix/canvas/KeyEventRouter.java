package com.dorralix.canvas;

import com.dorralix.keyboard.event.PenEvent;
import com.dorralix.keyboard.event.PenEventAdapter;

/**
 * Routes the pen events of the canvas to its stroke handling.
 */
final class KeyEventRouter extends PenEventAdapter {
	final DorraLixCanvas canvas;

	KeyEventRouter(DorraLixCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void pressed(PenEvent e) {
		canvas.onDragStart(e);
	}

	@Override
	public void dragged(PenEvent e) {
		canvas.onDragMove(e);
	}

	@Override
	public void released(PenEvent e) {
		canvas.onDragEnd(e);
	}
}
