package com.dorralix.keyboard;

import java.awt.Graphics2D;

/**
* Draws something.
*/
public interface Painter
{
	/**
	* Draws using this graphics context.
	*/
	public void paint(Graphics2D g);
}
