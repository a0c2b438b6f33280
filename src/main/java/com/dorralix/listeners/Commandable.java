package com.dorralix.listeners;

import com.dorralix.gamecanvas.menu.PlayerProfile;

/**
 * Commandable Interface.
 */
public interface Commandable{
	/**
	 * Event to handle the execution of a Command.
	 */
	void onExecute();
	
	/**
	 * Event to handle the attachment of a PlayerProfile.
	 */
	void onAttach(PlayerProfile x);
	/**
	 * Event to handle the detachment of PlayerProfile. 
	 */
	void onDetach();

}
