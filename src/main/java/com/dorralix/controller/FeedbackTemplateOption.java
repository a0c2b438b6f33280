package com.dorralix.controller;

import com.dorralix.config.Config;
import com.dorralix.canvas.TraceStyle;

/** This is a command handler for controller, for display.template.
 * It turns the template display and the pattern animations on or off.
 */
final class FeedbackTemplateOption implements CommandHandler
	{
	/** constructor. */
	FeedbackTemplateOption() { }
	
	@Override
	public void handleCommand( Controller controller, String value )
		{
		boolean show = Boolean.valueOf( value ).booleanValue();
		String flagValue = (show) ? "true" : "false";
		TraceStyle handler = controller.getHandler();
		Config config = controller.getConfig();
		// Both settings are written before the mode is rebuilt, so bits 8 and 0x10 always follow
		// show, and bit 2 follows display.word. Example: mode 0x1A, show false, display.word true
		// gives 0x02.
		config.setValue( "feedback", "display.template", flagValue );
		config.setValue( "feedback", "animate.patterns", flagValue );
		int flags = handler.getMode();
		flags = (config.getBoolean( "feedback", "display.word" )) ?
			(flags | 2) : (flags & ~2);
		flags = (config.getBoolean( "feedback", "display.template" )) ?
			(flags | 8) : (flags & ~8);
		flags = (config.getBoolean( "feedback", "animate.patterns" )) ?
			(flags | 0x10) : (flags & ~0x10);

		handler.setMode( flags );
		controller.getKeyboardEngine().setShowTrail( show );
		}
	
	}
