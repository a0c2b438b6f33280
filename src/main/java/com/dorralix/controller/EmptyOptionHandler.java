package com.dorralix.controller;

/** This is a command handler for the controller. It is blank, and 
 * does nothing.
 */
final class EmptyOptionHandler implements CommandHandler
	{
	/** constructor. */
	EmptyOptionHandler() { }
	
	/**
	 * Accepts any value, null included, and leaves the controller untouched.
	 */
	@Override
	public void handleCommand( Controller controller, String value )
		{ /* do nothing */ }
	
	}
