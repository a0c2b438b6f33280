package com.dorralix.config;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Class ColorProperty represents a color configuration property.
 * ColorProperty extends the class Property.
 */
public class ColorProperty extends Property {
	/**
	 * Default constructor 
	 */
	public ColorProperty() {
	}
	/**
	 * User constructor
	 * @param section the section
	 * @param name the name of the property
	 * @param value the value of the property
	 * @param accessMask the access level
	 */
	public ColorProperty(String section,
			String name,
			String value,
			int accessMask) {
		super(section, name, value, Property.UI_COLOR, accessMask);
	}
	/**
	 *  Creates the fragment of the XML schema that represents this property.
	 *@param output The output stream
	 *@param spaceCount The space count.
	 *@return The new value of spaceCount.
	 *@exception IOException When an error occurs writing to the output stream
	*/
	protected int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount)
	throws IOException {
		// The schema only requires a string; the color format is checked by isValidValue alone.
		return Services.startCloseTag(output,
				"xs:element",
				new String[] { "name", "type" },
				new String[] { getName(), "xs:string" },
		spaceCount);
	}
	/**
	 * Determines if the given string can be decoded as a color.
	 * @param value the value to check
	 * @return true if the value can be decoded as a color
	 */
	public boolean isValidValue(String value) {
		try {
			// Color.decode parses through Integer.decode, so "#FF8800", "0xFF8800", plain decimal
			// and leading-zero octal all pass. Text that overflows an int is rejected, and null
			// throws NullPointerException.
			Color.decode(value);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
}
