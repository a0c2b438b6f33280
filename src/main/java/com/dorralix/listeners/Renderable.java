package com.dorralix.listeners;

import com.dorralix.gamecanvas.menu.PlayerProfile;

/**
 * Renderable Interface.
 */
public interface Renderable {
	/**
	 * Event that occurs when an instance is rendered.
	 * @param x the int value
	 * @param y the boolean flag
	 * @param colorCode the player profile
	 */
	void onRender(int x, boolean y, PlayerProfile colorCode);
	
	/**
	 * Event that occurs when an instance Shows itself.
	 */
	void onShow();
	
	/**
	 * Event that occurs when an instance Hides itself.
	 */
	void onHide();
	

}
