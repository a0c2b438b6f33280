package com.dorralix.controller.ui;

/**
 * An interface for objects that can respond to a reset method.
 */
public interface Resettable {
	/**
	 * Resets the object.  Calling reset should return the object to its
	 * default state.
	 */
   public void reset();
}
