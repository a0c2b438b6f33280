package com.dorralix.keyboard;

import com.dorralix.keyboard.event.SelectionListener;

/**
 * Listens for key state changes and passes the key on to the keyboard layout.
 */
final class KeyStateForwarder implements SelectionListener
{
	final KeyboardLayout owner;

	KeyStateForwarder(final KeyboardLayout _owner)
	{
		owner = _owner;
	}

	@Override
	public void selected(final Key key, final int keyState)
	{
		// Every state change is forwarded, whatever the state is. Only the key reaches the owner,
		// and keyState is dropped.
		owner.fireKeyStateChanged(key);
	}
}
