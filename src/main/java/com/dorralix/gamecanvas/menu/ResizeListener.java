package com.dorralix.gamecanvas.menu;

/**
 * A listener for component resize events. Lays out the canvas overlays upon
 * receiving component resize events.
 */
final class ResizeListener extends java.awt.event.ComponentAdapter {
	final com.dorralix.gamecanvas.menu.SceneCanvas owner;
	
	ResizeListener(com.dorralix.gamecanvas.menu.SceneCanvas owner) {
		this.owner = owner;
	}
	
	@Override
	public void componentResized(java.awt.event.ComponentEvent e) {
		// Runs on every resize event, so overlays are laid out again each time the canvas size
		// changes.
		owner.layoutOverlays();
	}
}
