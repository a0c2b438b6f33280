package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A double configuration property
 */
public class DoubleProperty extends Property implements RangeProperty {
	
	private double minValue;
    private double maxValue;
    /**
     * Ranges no wider than this are converted in hundredths, so a range control gets finer steps.
     */
    private static double SCALE_THRESHOLD = 10.0;
	private static final int SCALE_FACTOR = 100;
	
    /**
	 * Default constructor
	 */
    public DoubleProperty(){
    }
	
    /**
     * User constructor
     * @param section the section
     * @param name the name
     * @param value the value
     * @param accessMask the access level
     * @param minValue the minimum value
     * @param maxValue the maximum value
     */
    public DoubleProperty(String section,
    		String name,
    		String value,
    		int accessMask,
    		double minValue,
    		double maxValue) {
    	this(section, name, value, accessMask, minValue, maxValue, false);
    }

    /**
     * User constructor
     * @param section the section
     * @param name the name
     * @param value the value
     * @param accessMask the access level
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @param isRangeProperty true if a range property
     */
    public DoubleProperty(String section,
    		String name,
    		String value,
    		int accessMask,
    		double minValue,
    		double maxValue,
    		boolean isRangeProperty) {
    	// The six-argument constructor passes false, so its properties use UI_TEXT.
    	super(section, name, value, isRangeProperty ?
    			Property.UI_RANGE :
    				Property.UI_TEXT, accessMask);
    	this.minValue = minValue;
    	this.maxValue = maxValue;
    }
    
    //Scale for range.
	private double scaleFromIntegers(int x) {
		// For example, min 0.5 and max 2.0 (width 1.5) map 125 back to 1.25. A wider range maps
		// ints one to one.
		if (maxValue - minValue <= SCALE_THRESHOLD) {
			return ((double) x) / ((double) SCALE_FACTOR);
		}
		return (double) x;
	}

    //scales integers.
	private int scaleToIntegers(double x) {
		if (maxValue - minValue <= SCALE_THRESHOLD) {
			// Rounds to the nearest hundredth: 1.239 becomes 124 and -1.239 becomes -124. On a wide
			// range, the cast truncates toward zero and 3.7 becomes 3.
			return (int) Math.round(x * SCALE_FACTOR);
		}
		return (int) x;
	}
	
	/**
	 * Provides the minimum range of a range property
	 * @return the minimum range
	 */
	public int rangeMinInclusive() {
		return scaleToIntegers(minValue);
	}
	
	/**
	 * Provides the maximum range of a range property
	 * @return the maximum range
	 */
	public int rangeMaxInclusive() {
		return scaleToIntegers(maxValue);
	}
	
	/** Provides a range as an integer.
	 * @param str the string to check
	 * @return the integer value
	 * */
	public int rangeToValue(String str) {
		// Throws NumberFormatException for text that is not a double.
		double x = Double.parseDouble(str);
		return scaleToIntegers(x);
	}
	
	/**
	 * Provides the value
	 * @param x the number to check
	 * @return the value
	 */
	public Number numberFromValue(int x) {
		return new Double(scaleFromIntegers(x));
	}
	
	/**
	 * Provides the value
	 * @param x the number to check
	 * @return the value
	 */
	public Comparable comparableFromValue(int x) {
		return new Double(scaleFromIntegers(x));
	}
	
     /**
      * Provides the Minimum value.
      * @return the minValue the value to return
      */
	public double getMinValue() {
		return minValue;
	}

	 /**
	  * Provides the Maximum value.
	  * @return the maxValue the value to return
	  */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Sets the minimum value. 
	 * @param minValue the value to set
	 */
	public void setMinValue(double minValue) {
		// A new bound changes the width, which can switch every later conversion between
		// hundredths and whole numbers.
		this.minValue = minValue;
	}
 
    /**
     * Sets the maximum value.
     * @param maxValue the value to set
     */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	
	/**
	 *  Creates the fragment of the XML schema that represents this property.
	 *@param output The output stream
	 *@param spaceCount The space count.
	 *@return The new value of spaceCount.
	 *@exception IOException When an error occurs writing to the output stream
	 */
	protected int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount) throws IOException {
		int sp = Services.startTag(output,
				"xs:element",
				"name",
				getName(),
				spaceCount);
		Services.newLine(output);
		sp = Services.startTag(output, "xs:simpleType", sp);
		Services.newLine(output);
		sp = Services.startTag(output,
				"xs:restriction",
				"base",
				"xs:double",
				sp);
		Services.newLine(output);
		sp = Services.startCloseTag(output,
				"xs:minInclusive",
				"value",
				doubleToXsdString(getMinValue()),
				sp);
		Services.newLine(output);
		sp = Services.startCloseTag(output,
				"xs:maxInclusive",
				"value",
				doubleToXsdString(getMaxValue()),
				sp);
		Services.newLine(output);
		sp = Services.endTag2(output, "xs:restriction", sp);
		Services.newLine(output);
		sp = Services.endTag2(output, "xs:simpleType", sp);
		Services.newLine(output);
		return Services.endTag2(output, "xs:element", sp);
	}

    //Provides a String value of a Double that conforms to XSD document format.
	private String doubleToXsdString(double x) {
		String str = Double.toString(x);
		// XSD spells the infinities INF and -INF. NaN stays "NaN", which XSD also uses.
		if (str.equalsIgnoreCase("Infinity")) {
			return "INF";
		} else if (str.equalsIgnoreCase("-Infinity")) {
			return "-INF";
		}
		return str;
	}

	/**
	 * Determines if the given String is a valid double value.
	 *@param value The value to check
	 *@return True if the given String is a valid double value. 
	 */
	public boolean isValidValue(String value) {
           
		try {
			double d = Double.parseDouble(value);
			// Both bounds are inclusive. NaN fails both comparisons and is rejected.
			if (d >= minValue && d <= maxValue) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}

	}

}
