/*
 * Property limited to a list of allowed strings, matched case-insensitively; its schema
 * declaration is plain xs:string, so only isValidValue checks the list.
 */
package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A Property class for values taken from a fixed set of strings.<br />
 * @see com.dorralix.config.Property
 */
public class StringsProperty extends Property
{
	/**
	 * Stays null after the no-arg constructor until setValues is called.
	 */
	private String[] values;
	
	public StringsProperty()
	{
		super();
	}

	public StringsProperty(String section, String name, String value, int accessLevel, String[] values)
	{
		super(section, name, value, 2, accessLevel);
		this.values = values;
	}

	protected int createXmlSchemaDomFragment(OutputStreamWriter writer, int indent) throws IOException
	{
		return Services.startCloseTag(writer, Services.elementTag, new String[] { Services.nameAttr, Services.typeAttr }, new String[] { this.getName(), Services.stringType}, indent);
	}
	
	/**
	 * An empty list rejects every value; a null val throws NullPointerException unless the list is
	 * empty.
	 */
	public boolean isValidValue(String val)
	{
		for (int m = 0, size = values.length; m < size; m++)
		{
			if (val.equalsIgnoreCase(values[m]))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public String[] getValues()
	{
		// Returns the stored array itself, so changing its entries changes the allowed set.
		return values;
	}
	
	public void setValues(String[] values)
	{
		this.values = values;
	}
}
