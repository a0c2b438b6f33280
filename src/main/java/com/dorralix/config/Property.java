package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;

/**
 * A generic property in a config file.
 * 
 * The value of this property is stored as a <code>String</code>.
 */

public abstract class Property implements Serializable {

 /**
  * UI type used by non-range number properties.
  */	
	public static final int UI_TEXT = 1;
	/**
	 * UI type used by boolean properties.
	 */
	public static final int UI_NUMBER = 2;
    /**
     * UI for the fonts.
     */
	public static final int UI_FONT = 3;
	/**
	 * UI for the colors.
	 */
	public static final int UI_COLOR = 4;
	/** 
	 * UI for the files.
	 */
	public static final int UI_FILE = 5;
	
	/**
	 * UI for the ranges.
	 */
	public static final int UI_RANGE = 6;
	
	/**
	 * Indicates the Boolean value.
	 */
	public static final int FLAG_BOOLEAN_VALUE = 1;
	
	/**
	 * Indicates the Color value.
	 */
	public static final int FLAG_COLOR_VALUE = 2;
	/**
	 * Indicates the File value.
	 */
	public static final int FLAG_FILE_VALUE = 4;
	/**
	 * Indicates the Read-only value.
	 */
	public static final int FLAG_READ_ONLY = 8;

	/**
	 * One array shared by every instance, returned by getValues when a type has no fixed choices.
	 */
	private static final String[] NO_VALUES = new String[0];
    /**
     * Default constructor
     */
	public Property() {
	}
    /**
     * User constructor
     * @param section the section
     * @param name the name
     * @param value the string value
     * @param uiType the user type
     * @param accessMask the access mask
     */
	public Property(String section, 
			        String name, 
			        String value, 
			        int uiType,
			        int accessMask) {
		// The description is left null.
		this(section, name, value, uiType, accessMask, null);
	}
    /**
     * User constructor
     * @param section the section
     * @param name the name
     * @param value the string value
     * @param uiType the user type
     * @param accessMask the access mask
     * @param description the description of the value.
     */
	public Property(String section, 
			         String name, 
			         String value, 
			         int uiType,
			         int accessMask, 
			         String description) {
		// Only name and value are required; section and description may be null.
		if (name == null)
			throw new NullPointerException("name cannot be null");
		if (value == null)
			throw new NullPointerException("value cannot be null");
		// uiType must be one of UI_TEXT through UI_RANGE, that is 1 to 6.
		switch (uiType) {
		case Property.UI_TEXT:
		case Property.UI_NUMBER:
		case Property.UI_FONT:
		case Property.UI_COLOR:
		case Property.UI_FILE:
		case Property.UI_RANGE:
			break;
		default:
			throw new IllegalArgumentException("uiType is invalid");
		}
		this.section = section;
		this.name = name;
		this.value = value;
		this.uiType = uiType;
		// accessMask is not checked. The FLAG_ constants are distinct bits that combine with |,
		// e.g. FLAG_READ_ONLY | FLAG_COLOR_VALUE = 10.
		this.accessMask = accessMask;
		this.description = description;
	}
	
   /**
    * Provides the section.
    * @return the section
    */
	public String getSection() {
		return section;
	}
   /**
    * Provides the name
    * @return the name
    */
	public String getName() {
		return name;
	}
  /**
   * Provides the value
   * @return the value
   */
	public String getValue() {
		return value;
	}
 /**
  * Provides the uitype
  * @return the uiType
  */
	public int getUiType() {
		return uiType;
	}
/**
 * Provides the accessMask
 * @return the accessMask
 */
	public int getAccessMask() {
		return accessMask;
	}
/**
 * Provides the description
 * @return the description 
 */
	public String getDescription() {
		return description;
	}
    /**
     * Provides the string of values(default is NO_VALUES)
     * @return the array of values
     */
	public String[] getValues() {
		return NO_VALUES;
	}
    /**
     * Sets the section
     * @param section the section to set
     */
    public void setSection(String section){
    	// Config.decode rebuilds properties through the no-arg constructor and these setters. The
    	// setters skip the constructor's checks, so a null name or an unlisted uiType can be set.
    	this.section = section;    	
    }
    /**
     * Sets the name
     * @param name the name to set
     */
    public void setName(String name){
    	this.name = name;
    }
    /**
     * Sets the value
     * @param value the value to set
     */
    public void setValue(String value){
    	this.value = value;
    }
    /**
     * Sets the uiType
     * @param uiType the uiType to set
     */
    public void setUiType(int uiType){
    	this.uiType = uiType;
    }
    /** 
     * Sets the accessMask
     * @param accessMask the accessMask to set
     */
    public void setAccessMask(int accessMask){
    	this.accessMask = accessMask;
    }
    /**
     * Sets the description
     * @param description the description to set
     */
    public void setDescription(String description){
    	this.description = description;}
	/**
	 * Indicates whether the given value is valid for this property.
	 * @param value the value to check
	 * @return true if a valid value
	 */
	public abstract boolean isValidValue(String value);
	   /**
	    *  Creates the fragment of the XML schema
		*that represents this property.
	    * @param output the output stream
	    * @param spaceCount The space count.
	    * @return The new value of spaceCount.
	    * @exception IOException When an error occurs writing to the output stream.
	    */
	protected abstract int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount) throws IOException;
	 //Data Regarding the property. 
	private String section;
	private String name;
	private String value;
	private int uiType;
	private int accessMask;
	private String description;
}
