/*
 * RangeModel that forwards every call to a RangeProperty.
 */
package com.dorralix.config.settings;

import com.dorralix.config.RangeProperty;

class RangeSliderModel implements RangeModel
{
	/**
	 * Must be set before any call, since every method uses it.
	 */
	RangeProperty range;
	
	public Comparable comparableFromValue(int val)
	{
		return range.comparableFromValue(val);
	}
	
	public Number numberFromValue(int val)
	{
		return range.numberFromValue(val);
	}
	
	public int rangeToValue(String val)
	{
		return range.rangeToValue(val);
	}
}
