package com.dorralix.controller;

import com.dorralix.canvas.TraceStyle;

/** This is a command handler for controller, for freeze.animation.
 * It sets the animation freeze flag from the config.
 */
final class FreezeAnimationOption implements CommandHandler
	{
	/** constructor. */
	FreezeAnimationOption() { }
	
	@Override
	public void handleCommand( Controller controller, String value )
		{
		TraceStyle handler = controller.getHandler();
		int mode = handler.getMode();
		// The value argument is ignored; the stored config decides, and only bit 0x100 of the mode
		// changes.
		int newMode = (controller.getConfig().getBoolean( "feedback", "freeze.animation" ) ) ?
			(mode | 0x100) : (mode & ~0x100);
		
		handler.setMode( newMode );
		}
	
	}
