package com.dorralix.keyboard.event;

import java.awt.geom.Rectangle2D;
import java.util.EventObject;

/**
 * An event at a point of its source, with the shape of the thing it
 * concerns (e.g. the bounds of the key that opens the popup menu).
 */
public class EventObject2
extends EventObject{

	private int x;
	private int y;
	private Rectangle2D shape;

	/**
	 * Creates a new {@link EventObject2}.
	 * 
	 * @param	src		the object on which the event initially occurred
	 * @param	x		the x position
	 * @param	y		the y position
	 * @param	shape	the shape the event concerns
	 */
	public EventObject2(Object src, int x, int y, Rectangle2D shape){
		super(src);
		this.x = x;
		this.y = y;
		this.shape = shape;
	}

	/**
	 * Returns the x position in the source's coordinate system.
	 * @return the x position
	 */
	public int getX(){
		return this.x;
	}

	/**
	 * Returns the y position in the source's coordinate system.
	 * @return the y position
	 */
	public int getY(){
		return this.y;
	}

	/**
	 * Returns the shape the event concerns.
	 * @return the shape
	 */
	public Rectangle2D getShape(){
		return this.shape;
	}
}
