package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A font configuration property.
 */
public class FontProperty extends Property {
 
	/**  Default constructor.
	 */
	public FontProperty() {
	}
	
	/** Constructs a FontProperty setting its values.
	 * 
	 * @param section the section for this property
	 * @param name the property name
	 * @param value the property value
	 * @param accessMask the access mask
	 */
	public FontProperty(String section,
			String name,
			String value,
			int accessMask) {
		super(section, name, value, Property.UI_FONT, accessMask);
	}
	 /**
	  * Creates the fragment of the XML schema
	  * that represents this property.
	  * @param output The output stream.
	  * @param spaceCount The space count.
	  * @return The new value of spaceCount.
	  * @exception IOException When an error occurs writing to the output stream.
	  */
	protected int createXmlSchemaDomFragment(OutputStreamWriter output,
			int spaceCount) throws IOException {
		return Services.startCloseTag(output,
				"xs:element",
				new String[] { "name", "type" },
				new String[] { getName(), "xs:string" },
				spaceCount);
	}
  /**
   * Determines if the string represents a valid font value.
   * @param value the value to be evaluated
   * @return true if a valid font; false otherwise.
   */
	public boolean isValidValue(String value) {
           		
		// Expects name-STYLE-size, e.g. "Arial-BOLD-12". A name containing '-' splits into more
		// tokens and is rejected; "Arial-BOLD-" loses its trailing empty token and fails too.
		String[] tokens = value.split("-");
		if (tokens.length != 3)
			return false;
		// The style is matched ignoring case. The name token is not checked and may be empty, as
		// in "-PLAIN-12".
		if (!(tokens[1].equalsIgnoreCase("PLAIN")
				|| tokens[1].equalsIgnoreCase("BOLD")
				|| tokens[1].equalsIgnoreCase("BOLDITALIC")
				|| tokens[1].equalsIgnoreCase("ITALIC"))) {
			return false;
		}
		try {
			// Any int size passes, including zero or negative.
			Integer.parseInt(tokens[2]);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

}
