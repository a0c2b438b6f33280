package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A boolean configuration property.
 */
public class BooleanProperty extends Property {
	/**
	 * Default constructor
	 */
	public BooleanProperty() {
	}
	/**
	 * User constructor
	 * @param section the section
	 * @param name the name
	 * @param value the value
	 * @param accessMask the access level
	 */
	public BooleanProperty(String section,
			String name,
			String value,
			int accessMask) {
		// Property documents UI_NUMBER as the UI type for boolean properties.
		super(section, name, value, Property.UI_NUMBER, accessMask);
	}
	/**
	 * Provides the values of this boolean.
	 * @return the values
	 */
	public String[] getValues() {
		// A new array on each call, so a caller may change it without affecting later calls.
		return new String[] { "true", "false" };
	}
	/**
	 * Creates the write of the Schema.
	 * 
	 * @param output the output stream
	 * @param spaceCount the space count
	 * @return the new value of spaceCount
	 */
	protected int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount) throws IOException {
		return Services.startCloseTag(output,
				"xs:element",
				new String[] { "name", "type" },
				new String[] { getName(), "xs:boolean" },
				spaceCount);
	}
	
	/**
	 * Indicates if the given value is a valid boolean value.
	 * 
	 * @param value the value to check
	 * @return true if it is valid; false otherwise
	 */
	public boolean isValidValue(String value) {
		// Case is ignored, so "TRUE" and "False" pass. A null value throws NullPointerException.
		if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) 
		        return false;	       
		else
		     return true;
	    	      
	}
	
	

}
