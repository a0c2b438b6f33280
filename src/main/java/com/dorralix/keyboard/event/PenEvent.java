package com.dorralix.keyboard.event;

import com.dorralix.keyboard.KeyboardCanvas;

import java.util.EventObject;

/**
 * This class represents an event associated with the pen.
 */
public class PenEvent
extends EventObject{

	/**
	 * Every field is set once in the constructor and has no setter.
	 */
	private int x;
	private int y;
	private double pressure;
	private double angle;
	
	/**
	 * 
	 * Creates a new {@link PenEvent}.</br></br>
	 * 
	 * <b>Note</b>: this constructor sets {@link pressure} and {@link angle} to the default values of 0.0 and 0.0 respectively.
	 * 
	 * @param    source    the <code>KeyboardCanvas</code> on which the event initially occurred
	 * @param    x         the x position
	 * @param    y         the y position
	 * 
	 * @see {@link PenEvent#PenEvent(Object, int, int, double, double)}
	 */
	public PenEvent(KeyboardCanvas source, int x, int y){
		// Pressure and angle default to 0.0, the documented "not applicable" value.
		this(source, x, y, 0.0, 0.0);
	}
	
	/**
	 * Creates a new {@link PenEvent}.
	 * 
	 * @param	source	 the object on which the event initially occurred
	 * @param	x 		 the x position
	 * @param	y		 the y position
	 * @param	pressure the pressure of the pen. Valid values are 0.0 (no pressure) to 1.0 (full pressure).
	 * 					 If not applicable set this argument to 0.0.
	 * @param	angle    the angle of the pen. Valid values are 0.0 (0) to 2 Pi (approximately 6.28318531). 
	 * 					 If not applicable set this argument to 0.0. 
	 */
	public PenEvent(Object source, int x, int y, double pressure, double angle){
		// EventObject throws IllegalArgumentException for a null source. Pressure and angle are
		// stored as given, and this constructor does not check their 0.0 to 1.0 and 0 to 2 Pi
		// ranges.
		super(source);
		this.x = x;
		this.y = y;
		this.pressure = pressure;
		this.angle = angle;
	}
  
	/**
	 * Returns the x coordinate position in the source component's coordinate system where this event
	 * most recently originated.
	 * 
	 * @return the x position in the source component's coordinate system where this event most recently originate
	 **/
	public int getX(){
		return this.x;
	}

	/**
	 * Returns the y coordinate position in the source component's coordinate system where this event
	 * most recently originated.
	 * 
	 * @return the y position in the source component's coordinate system where this event most recently originate
	 **/	
	public int getY(){
		return this.y;
	}

	/**
	 * Returns the pressure of the pen.
	 *  
	 * @return the pressure of the pen. Valid values are 0.0 (no pressure) to 1.0 (full pressure). 
	 * 		If not applicable the value is 0.0.
	 **/
	public double getPressure(){
		return this.pressure;
	}

	/**
	 * Returns the angle of the pen.
	 * 
	 * @return the angle of the pen. Valid values are 0.0 (0) to 2 Pi (approximately 6.28318531). 
	 * 		If not applicable the value is 0.0 radians.
	 **/
	public double getAngle(){
		// The value is in radians. Because 0.0 also means "not applicable", a caller cannot tell a
		// zero angle from a missing one.
		return this.angle;
	}

  
	/**
	 * {@inheritDoc}
	 */
	public String toString(){
		return 
		"source: " + 
			source + 
		" x: " + 
			x + 
		"y: " + 
			y +
		" pen pressure: " + 
			pressure + 
		" pen angle: " + 
			angle;
	}
	  
}
