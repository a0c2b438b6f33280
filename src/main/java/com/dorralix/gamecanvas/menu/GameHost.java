package com.dorralix.gamecanvas.menu;

/**
 * Callback that receives screen layers to show.
 */
 interface GameHost {
	/**
	 * Implemented by the object that screen layers receive as their host.
	 */
	void attach(ScreenLayer layer);
}
