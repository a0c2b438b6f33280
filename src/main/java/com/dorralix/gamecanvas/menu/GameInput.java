package com.dorralix.gamecanvas.menu;

/**
 * Receives game canvas events and the host to report to.
 */
interface GameInput {
	/**
	 * The sink is set after construction, so it stays null until then.
	 */
	void setSink(CanvasHost sink);
	void onEvent(com.dorralix.gamecanvas.Payload data);
}
