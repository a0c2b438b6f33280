package com.dorralix.config;

import java.io.Serializable;

/**
 * Contains information about the ordered list of properties in a
 * default Config file.
 */
public class PropertiesHeader implements Serializable {

	/**
	 * Number of Property objects that follow this header in a decoded stream. Config.decode reads
	 * exactly this many, and none when it is zero or negative.
	 */
	int propertyCount;
    /**
     * Default constructor
     */
	public PropertiesHeader() {
	}
    /**
     * User constructor
     * @param propertyCount the number of properties
     */
	public PropertiesHeader(int propertyCount) {
		this.propertyCount = propertyCount;
	}
    /**
     * Provides the property count
     * @return the propertyCount
     */
	public int getPropertyCount() {
		return propertyCount;
	}
    /**
     * Sets the propertyCount for this Object
     * @param propertyCount the propertyCount to set
     */
	public void setPropertyCount(int propertyCount) {
		this.propertyCount = propertyCount;
	}

}
