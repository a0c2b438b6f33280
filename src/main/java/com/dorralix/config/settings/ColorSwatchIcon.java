/*
 * Icon that fills its whole area with the owning panel's current color.
 */
package com.dorralix.config.settings;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;

final class ColorSwatchIcon implements Icon
{
	final ColorChooserPanel owner;
	
	ColorSwatchIcon(ColorChooserPanel owner)
	{
		this.owner = owner;
	}
	
	public int getIconWidth()
	{
		return owner.swatchWidth;
	}

	public int getIconHeight()
	{
		return owner.swatchHeight;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2 = (Graphics2D)g;
		// Reads owner.color on every paint, so a new choice shows on the next repaint without
		// replacing the icon.
		g2.setColor(owner.color);
		g2.fill(new Rectangle(x, y, getIconWidth(), getIconHeight()));
	}
}
