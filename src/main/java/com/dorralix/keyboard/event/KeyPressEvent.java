package com.dorralix.keyboard.event;

import com.dorralix.keyboard.Key;
import com.dorralix.keyboard.KeyboardCanvas;

import java.util.EventObject;

/**
 * This class represents a key event. An instance of this class is generated each time
 * the user performs an action on the keyboard.
 */
public class KeyPressEvent
extends EventObject{

	/**
	 * Every field is set once in the constructor and has no setter, so an event never changes
	 * after creation.
	 */
	private int x;
	private int y;
	private Key key;
	private int flags;

	static String copyright(){
		return "(C) Copyright Alex Example. 2004. All rights reserved.";
	}
	
	/**
	 * Creates a new {@link KeyPressEvent}.
	 * 
	 * @param	source	the <code>KeyboardCanvas</code> on which the event initially occurred
	 * @param	x 		the x position
	 * @param	y		the y position
	 */
	public KeyPressEvent(KeyboardCanvas source, int x, int y, Key key, int flags){
		// EventObject throws IllegalArgumentException for a null source, so the canvas must not be
		// null.
		super(source);
		this.x = x;
		this.y = y;
		this.key = key;
		this.flags = flags;
	}
  
	/**
	 * Returns the x coordinate position in the source component's coordinate system where this event
	 * most recently originated.
	 * 
	 * @return the x position in the source component's coordinate system where this event
	 * 		most recently originate
	 **/
	public int getX(){
		return this.x;
	}
  
	/**
	 * Returns the y coordinate position in the source component's coordinate system where this event
	 * most recently originated.
	 * 
	 * @return the y position in the source component's coordinate system where this event
	 * 		most recently originate
	 **/	
	public int getY(){
		return this.y;
	}

	/**
	 * Returns the most recently pressed key.
	 */
	public Key getKey(){
		return this.key;
	}
	
	/**
	 * Flags are stored and returned exactly as given; this class gives them no meaning.
	 */
	public int getFlags(){
		return this.flags;
	}
	/**
	 * {@inheritDoc}
	 */
	public String toString(){
		// Flags are not part of this text.
		return 
		"source: " + 
			source+ 
		" x: " + 
			x + 
		"y: " + 
			y +
		" key: " +
			key;
	}
	  
}
