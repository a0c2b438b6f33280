package com.dorralix.keyboard.event;

/**
 * Empty bodies for all four PenEventListener callbacks, so a subclass overrides only the ones it
 * needs: pressed, released, dragged or hovered.
 */
public abstract class PenEventAdapter
implements PenEventListener {
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * presses the pen down.
	 * 
	 * @param e the event
	 */
	public void pressed(PenEvent e){}
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * releases the pen.
	 * 
	 * @param e the event
	 */
	public void released(PenEvent e){}
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * moves the pen when it is in contact with the surface.
	 * 
	 * @param e the event
	 */
	public void dragged(PenEvent e){}
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * hovers the pen over the surface without it being in contact with
	 * the surface.
	 * 
	 * @param e the event
	 */
	public void hovered(PenEvent e){}

}
