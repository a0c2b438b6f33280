/*
 * A Painter that hands each paint call to its owning KeyboardCanvas's paintBaseShapes, passing the
 * same graphics context.
 */
package com.dorralix.keyboard;

import java.awt.Graphics2D;

final class PaintForwarder
implements Painter{

	final KeyboardCanvas owner;

	PaintForwarder(KeyboardCanvas newOwner){
		this.owner = newOwner;
	}

	public void paint(Graphics2D graphics2D) {

		owner.paintBaseShapes(graphics2D);


	}

}
