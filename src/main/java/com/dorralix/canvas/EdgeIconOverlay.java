package com.dorralix.canvas;

import com.dorralix.keyboard.Animation;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Shows a cancel mark in the middle of each edge of the canvas while a command stroke is drawn:
 * a command stroke that leaves the canvas is cancelled.
 */
final class EdgeIconOverlay extends Animation {
	final DorraLixCanvas canvas;
	private final MarkerIcon icon = new MarkerIcon();

	/**
	 * @param canvas the canvas the marks are drawn on
	 * @param flags the animation flags
	 * @param limit the tick limit
	 */
	EdgeIconOverlay(DorraLixCanvas canvas, int flags, int limit) {
		super(flags, limit);
		this.canvas = canvas;
	}

	@Override
	public void draw(Graphics2D g) {
		Rectangle r = canvas.getInnerBounds();
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		int centerX = r.x + (r.width - w) / 2;
		int centerY = r.y + (r.height - h) / 2;

		icon.paintIcon(canvas, g, r.x, centerY);
		icon.paintIcon(canvas, g, r.x + r.width - w, centerY);
		icon.paintIcon(canvas, g, centerX, r.y);
		icon.paintIcon(canvas, g, centerX, r.y + r.height - h);
	}
}
