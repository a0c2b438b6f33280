package com.dorralix.canvas;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Sizes the stroke line to the canvas whenever the canvas is resized.
 */
final class ResizeHandler extends ComponentAdapter {
	final DorraLixCanvas canvas;

	ResizeHandler(DorraLixCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		canvas.updateStroke();
	}
}
