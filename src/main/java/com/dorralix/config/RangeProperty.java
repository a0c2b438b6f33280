package com.dorralix.config;

/**
 * A range integer configuration property.
 */
public interface RangeProperty {
	/**
	 * Provides the range minimum.
	 * @return the value of the range minimum.
	 */
	int rangeMinInclusive();
    /**
     * Provides the range maximum.
     * @return the value of the range maximum.
     */
	int rangeMaxInclusive();
	/**
	 * Converts a range to integer value.
	 * @param value the value to convert
	 * @return the converted value
	 */
	int rangeToValue(String value);
    /**
     * Provides the current number
     * @param x the current value to convert to a Number
     * @return the Number value.
     */
	Number numberFromValue(int x);
/**
 * Provides the comparable value of the given number.
 * @param x the value to convert
 * @return the value of the comparaible
 */
	Comparable comparableFromValue(int x); 
	

}
