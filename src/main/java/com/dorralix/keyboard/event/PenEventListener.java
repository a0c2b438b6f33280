package com.dorralix.keyboard.event;

import java.util.EventListener;

/**
 * <p>
 * The listener interface for receiving pen events on a {@link KeyboardCanvas}.
 * </p>
 * <p>
 * The class that is interested in processing pen events either implements this listener (and all
 * the methods it contains) or extends the abstract {@link PenEventAdapter} class (overriding only the
 * methods of interest).
 * <p>
 * The listener object created from that class is then registered with a component using the component's
 * <code>addPenEventListener</code> method. 
 * When a pen event occurs, that object's appropriate method is invoked.
 * <p>
 * <p>
 * A {@link PenEvent} is passed to every <code>PenEventListener</code> or 
 * <code>PenEventAdapter</code> object which registered to receive such events using the 
 * canvas´s <code>addPenEventListener</code> method.</p>
 */
public interface PenEventListener extends EventListener{

	/**
	 * This method is called when the user presses the pen down.
	 * 
	 * @param e the event
	 */
	void pressed(PenEvent e);

	/**
	 * This method is called when the user releases the pen.
	 * 
	 * @param e the event
	 */
	void released(PenEvent e);

	/**
	 * This method is called when the user moves the pen when it is in contact with the surface.
	 * 
	 * @param e the event
	 */
	void dragged(PenEvent e);

	/**
	 * This method is called when the user moves the pen over the surface without it 
	 * being in contact with the surface.</p> 
	 * <p><b>Note:</b> for this method to be called the pen must be moved and <i>not<i> be
	 * in contact with the surface.
	 * 
	 * @param e the event
	 */
	void hovered(PenEvent e);

}
