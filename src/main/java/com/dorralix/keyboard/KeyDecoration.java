/*
 * Abstract base for named decorations that subclasses paint into given bounds with a given color;
 * toString and hashCode both come from the name.
 */
package com.dorralix.keyboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class KeyDecoration {

	// methods to be overridden by subclasses
	protected abstract void paint(Graphics2D g, 
								  Rectangle2D.Double bounds,
								  Color c);
	
	
	
	private String name = null;
	
	
	
	KeyDecoration(String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}

	/**
	 * The name must be non-null here, otherwise this throws NullPointerException.
	 */
	public int hashCode() {
		return name.hashCode();
	}
}
