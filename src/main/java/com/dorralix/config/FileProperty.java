package com.dorralix.config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A file configuration property. 
 */

public class FileProperty extends Property {
	/**
	 * Default constructor
	 */
	public FileProperty() {
	}
	/**
	 * User constructor
	 * @param section the section
	 * @param name the name
	 * @param value the string value
	 * @param accessMask the access level
	 */
	public FileProperty(String section,
			String name,
			String value,
			int accessMask) {
		super(section, name, value, Property.UI_FILE, accessMask);
	}
    /**
     * Creates the fragment of the XML schema that represents this property.
     * @param output The output stream.
     * @param spaceCount The space count.
     * @return The new value of spaceCount.
     * @exception IOException When an error occurs writing to the output stream.
     */
	protected int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount) throws IOException {
		// The schema only requires a string; file existence is checked by isValidValue alone.
		return Services.startCloseTag(output,
				"xs:element",
				new String[] { "name", "type" },
				new String[] { getName(), "xs:string" },
				spaceCount);
	}
    /**
     * Determines if valid value.
     * @param value the value to check
     * @return true if the given string is a valid file value.
     */
	public boolean isValidValue(String value) {
		// True for any existing path, directories included, checked against the file system at
		// call time. A relative path resolves against the working directory, and null throws
		// NullPointerException.
		return new File(value).exists();
	}
}
