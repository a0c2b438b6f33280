/*
 * Converts slider int positions to numbers or comparables, and text back to positions.
 */
package com.dorralix.config.settings;

public interface RangeModel
{
	public Number numberFromValue(int val);
	
	public Comparable comparableFromValue(int val);
	
	public int rangeToValue(String val);
}
