package com.dorralix.keyboard.event;

/**
 * Empty bodies for every KeyEventListener method, so a subclass overrides only the callbacks it
 * needs.
 */
public abstract class KeyEventAdapter
implements KeyEventListener {
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * presses the pen down.
	 * 
	 * @param e the event
	 */
	public void pressed(KeyPressEvent e){}
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * releases the pen.
	 * 
	 * @param e the event
	 */
	public void released(KeyPressEvent e){}
	
	/**
	 * Override this method if you want to be informed about when the user 
	 * moves the pen when it is in contact with the surface.
	 * 
	 * @param e the event
	 */
	public void dragged(KeyPressEvent e){}

}
