package com.dorralix.keyboard;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A generic key result made of a primary and a secondary string, which can
 * be read from XML elements.
 *
 * @see Key
 */
public class Result implements Cloneable
{
	private static final String PRIMARY_TAG = "primary";
	private static final String SECONDARY_TAG = "secondary";
	private static final String DEFAULT_PRIMARY = "";
	private static final String DEFAULT_SECONDARY = "";
	private String primaryResult = DEFAULT_PRIMARY;
	private String secondaryResult = DEFAULT_SECONDARY;

	static String copyright()
	{
		return "(C) Copyright Sam Sample. 2004. All rights reserved.";
	}

	/**
	 * The tag is matched ignoring case, so "PRIMARY" also sets the primary result. Any other tag
	 * goes to setNonStandardParameter.
	 */
	protected final void setParameter(Element node) throws KeyboardException2
	{
		String tag = node.getTagName();
		if(tag.equalsIgnoreCase(PRIMARY_TAG))
		{
			parsePrimary(node);
		}
		else if(tag.equalsIgnoreCase(SECONDARY_TAG))
		{
			parseSecondary(node);
		}
		else
		{
			setNonStandardParameter(node);
		}
	}

	private void parsePrimary(Element primaryNode) throws KeyboardException2
	{
		String primary = fetchString(primaryNode);
		// A single child without a node value, such as a nested element, yields the empty default
		// rather than null.
		if(primary == null) primary = DEFAULT_PRIMARY;
		setPrimaryResult(primary);
	}

	private void parseSecondary(Element secondaryNode) throws KeyboardException2
	{
		String secondary = fetchString(secondaryNode);
		if(secondary == null) secondary = DEFAULT_SECONDARY;
		setSecondaryResult(secondary);
	}

	/**
	 * Zero children, as in an empty element, also throw. Exactly one child is required.
	 */
	private String fetchString(Element node) throws KeyboardException2
	{
		NodeList children = node.getChildNodes();

		// There must be exactly one child, which holds the value.
		if(children.getLength() != 1)
		{
			throw new KeyboardException2("Multiple child nodes not expected " +
				"for node "+node);
		}

		return children.item(0).getNodeValue();
	}

	protected void setNonStandardParameter(Element node)
	{
		// No op, intended to be overridden by subclasses that use parameters
		// other than primary or secondary.
	}

	public String getPrimaryResult()
	{
		return primaryResult;
	}

	public String getSecondaryResult()
	{
		return secondaryResult;
	}

	public void setPrimaryResult(String primaryResult)
	{
		this.primaryResult = primaryResult;
	}

	public void setSecondaryResult(String secondaryResult)
	{
		this.secondaryResult = secondaryResult;
	}

	/**
	 * After dispose, both getters return null.
	 */
	public void dispose()
	{
		primaryResult = null;
		secondaryResult = null;
	}

	// Creates a shallow copy of this result.
	public Object clone()
	{
		// Strings are immutable, so a shallow copy cannot change the original's values; the
		// setters replace references.
		Result result = null;

		try
		{
			// Cannot fail, because this class implements Cloneable. The catch only handles the
			// checked exception.
			result = (Result)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new InternalError("Clone failed");
		}

		return result;
	}
}
