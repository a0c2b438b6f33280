/*
 * When the component is resized, rebuilds the owner's transform so its base width and height scale
 * to the keyboard's current size.
 */
package com.dorralix.keyboard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;

final class ResizeListener extends ComponentAdapter {
	
	
	final TrailAnimation owner;
	
	
	ResizeListener(TrailAnimation owner) {
		this.owner = owner;
	}
	
		
	public void componentResized(ComponentEvent e) {
		int canvasWidth = owner.keyboard.getWidth();
		int canvasHeight = owner.keyboard.getHeight();
		// The two axes scale separately, so the aspect ratio is not kept: an 800x300 canvas over a
		// 400x200 base gives 2.0 and 1.5.
		double scalex = (double) canvasWidth / owner.width;
		double scaley = (double) canvasHeight / owner.height;
		owner.transform = AffineTransform.getScaleInstance(scalex, scaley);
	}
}
