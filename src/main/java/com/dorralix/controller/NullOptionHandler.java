package com.dorralix.controller;

/** This is an option handler that does nothing. It just accepts
 * a command, and does nothing with it.
 *
 */
final class NullOptionHandler implements CommandHandler
	{
	/** constructor. */
	NullOptionHandler() { }
	
	/*
	 * ignores any command.
	 */
	@Override
	public void handleCommand( Controller controller, String cmd )
		{ /* ignore command. */ }
	
	}
