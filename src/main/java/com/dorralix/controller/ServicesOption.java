package com.dorralix.controller;

/** This is a command handler, which is a helper class for Controller and
 * Services. It shows the intro or the edit buffer, depending on the value.
 */
final class ServicesOption implements CommandHandler
	{
	/** constructor. */
	ServicesOption() { }
	
	@Override
	public void handleCommand( Controller controller, String value )
		{
		// Boolean.valueOf is true only for "true" in any case, so null or any other text shows the
		// edit buffer.
		if ( Boolean.valueOf( value ).booleanValue() )
			{
			Services.showIntro( controller );
			}
		else
			{
			Services.setEditBufferVisible( controller, true, false );
			}
		}
	
	}
