/*
 * Command handler that accepts any command and value and leaves the controller unchanged.
 */
package com.dorralix.controller;

final class IgnoredOptionHandler implements CommandHandler
	{
	IgnoredOptionHandler() { }

	@Override
	public void handleCommand( Controller controller, String cmd )
		{ /* do absolutely nothing */ }
	
	}
