package com.dorralix.keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prunes the canvas's shapes on each action event.
 */
final class OwnerActionListener implements ActionListener
{
	final KeyboardCanvas owner;

	OwnerActionListener(final KeyboardCanvas _owner)
	{
		owner = _owner;
	}

	@Override
	public void actionPerformed(final ActionEvent argument)
	{
		// Every action event prunes the shapes, whatever its source or command.
		owner.pruneShapes();
	}
}
