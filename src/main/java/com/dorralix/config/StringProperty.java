/*
 * Property for free-form text: every value is accepted, and its schema declaration types the
 * element as xs:string.
 */
package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A Property class for string values.<br />
 * @see com.dorralix.config.Property
 */
public class StringProperty extends Property
{
	public StringProperty()
	{
		super();
	}

	public StringProperty(String section, String name, String value, int accessLevel)
	{
		super(section, name, value, 1, accessLevel);
	}

	protected int createXmlSchemaDomFragment(OutputStreamWriter writer, int indent) throws IOException
	{
		// Writes one self-closing <xs:element name="..." type="xs:string" /> and returns the
		// indent unchanged.
		return Services.startCloseTag(writer, Services.elementTag, new String[] { Services.nameAttr, Services.typeAttr }, new String[] { this.getName(), Services.stringType}, indent);
	}
	
	public boolean isValidValue(String val)
	{
		return true;
	}
}
