package com.dorralix.controller;

/** This is a command handler for controller. It passes the given
 * flag on to the controller's canvas.
 */
final class PanelVisibilityOption implements CommandHandler
	{
	/** constructor. */
	PanelVisibilityOption() { }
	
	@Override
	public void handleCommand( Controller controller, String value )
		{
		// Any value other than "true" in any case, null included, turns the extended menu off.
		boolean b = Boolean.valueOf( value ).booleanValue();
		controller.getCanvas().setExtendedMenu( b );
		}
	
	}
