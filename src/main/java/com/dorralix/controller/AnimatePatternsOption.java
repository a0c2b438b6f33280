package com.dorralix.controller;

import com.dorralix.canvas.TraceStyle;

/** This is a command handler for controller, for animate.patterns.
 * It sets the pattern animation flag from the config.
 */
final class AnimatePatternsOption implements CommandHandler
	{
	/** constructor. */
	AnimatePatternsOption() { }
	
	@Override
	public void handleCommand( Controller controller, String value )
		{
		TraceStyle handler = controller.getHandler();
		int mode = handler.getMode();
		// The value argument is ignored; the stored config decides, and only bit 0x10 of the mode
		// changes.
		int newMode = (controller.getConfig().getBoolean( "feedback", "animate.patterns" ) ) ?
			(mode | 0x10) : (mode & ~0x10);
		
		handler.setMode( newMode );
		}
	
	}
