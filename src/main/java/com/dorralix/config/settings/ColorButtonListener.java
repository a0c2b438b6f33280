/*
 * Opens a color chooser for the panel, then stores and announces the chosen color.
 */
package com.dorralix.config.settings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ColorButtonListener implements ActionListener
{
	final ColorChooserPanel owner;
	
	ColorButtonListener(ColorChooserPanel owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent ac)
	{
		Color c = JColorChooser.showDialog(owner, owner.buttonLabel, owner.color);
		// showDialog returns null on cancel, which leaves the color and the listeners untouched.
		if (c != null)
		{
			owner.color = c;
			owner.fireColorChanged();
		}
	}
}
