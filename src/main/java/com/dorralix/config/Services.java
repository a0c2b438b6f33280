/*
 * Writes hand-built XML and XML Schema text to an OutputStreamWriter. The text is built from
 * constants for the declaration, the generated-file marker, the xs: tags, attribute names and
 * built-in type names. Tag writers put indent spaces before the tag and return the indent for the
 * next line: opening tags add one, self-closing tags and one-line elements keep it, and closing
 * tags take one off. Callers pass that value from call to call and add line breaks with newLine,
 * as no tag writer emits one.
 */
package com.dorralix.config;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class Services
{
	/**
	 * Used to open writers, so the bytes match the UTF-8 named in xmlDeclaration.
	 */
	public static final Charset utf8Charset = Charset.forName("UTF-8");

	public static final String generatedComment = "<!-- MACHINE GENERATED - DO NOT MODIFY -->";

	public static final String encodingName = "UTF-8";
	public static final String xmlVersion = "1.0";
	public static final String xsPrefix = "xs:";
	public static final String xmlnsAttr = "xmlns:xs";
	public static final String xsNamespace = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Expands to <?xml version="1.0" encoding="UTF-8" ?>.
	 */
	public static final String xmlDeclaration = "<?xml version=\"" + xmlVersion + "\" encoding=\"" + encodingName + "\" ?>";

	public static final String schemaTag = xsPrefix + "schema";
	/**
	 * Written as a raw string, so it has no indent and does not change the indent count.
	 */
	public static final String schemaStartTag = "<" + schemaTag + " " + xmlnsAttr + "=\"" + xsNamespace + "\" elementFormDefault=\"qualified\">";

	public static final String elementTag = xsPrefix + "element";
	public static final String nameAttr = "name";
	public static final String typeAttr = "type";

	public static final String simpleTypeTag = xsPrefix + "simpleType";
	public static final String complexTypeTag = xsPrefix + "complexType";
	public static final String sequenceTag = xsPrefix + "sequence";
	public static final String restrictionTag = xsPrefix + "restriction";
	public static final String baseAttr = "base";

	public static final String booleanType = xsPrefix + "boolean";
	public static final String integerType = xsPrefix + "integer";
	public static final String stringType = xsPrefix + "string";
	public static final String doubleType = xsPrefix + "double";

	public static final String minInclusiveTag = xsPrefix + "minInclusive";
	public static final String maxInclusiveTag = xsPrefix + "maxInclusive";
	public static final String valueAttr = "value";
	public static final String valueAttributeName = valueAttr;
	
	/**
	 * Read once at class load, so line endings follow the running platform.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");
	
	private Services()
	{
		
	}

	// -----	Writing Methods ---------------------------------------------------------------------

	public static int startTag(OutputStreamWriter writer, String tag, int indent) throws IOException
	{
		// For example, tag "config" at indent 0 writes "<config>" and returns 1.
		return startTag(writer, tag, true, indent);
	}
	
	public static void startCloseTag(OutputStreamWriter writer, String tag, int indent) throws IOException
	{
		// Writes a self-closing "<tag />"; the returned indent is dropped because it is unchanged.
		startTag(writer, tag, false, indent);
	}
	
	public static int startTag(OutputStreamWriter writer, String tag, boolean keepOpen, int indent) throws IOException
	{
		StringBuffer buf = new StringBuffer(tag.length() + 2 + (keepOpen ? 0 : 2) + indent);
		// One space per level; a negative indent throws NegativeArraySizeException here.
		char[] indentchars = new char[indent];
		java.util.Arrays.fill(indentchars, ' ');
		buf.append(indentchars).append("<").append(tag);
		if (!keepOpen)
		{
			buf.append(" /");
		}
		buf.append(">");
		Services.writeStr(writer, buf.toString());
		
		// Only an open tag deepens nesting: tag "a" at indent 2 writes "  <a>" and returns 3,
		// while the self-closing form writes "  <a />" and returns 2.
		if (keepOpen)
		{
			indent++;
		}
		
		return indent;
	}
	
	public static int startCloseTagNoNewline(OutputStreamWriter writer, String tag, String value, int indent) throws IOException
	{
		// Tag "port" with value "8080" at indent 2 writes "  <port>8080</port>" and keeps the
		// indent at 2.
		StringBuffer buf = new StringBuffer((tag.length() + 2) * 2 + 1 + value.length() + indent);
		char[] indentchars = new char[indent];
		java.util.Arrays.fill(indentchars, ' ');
		buf.append(indentchars).append("<").append(tag).append(">");
		buf.append(value);
		buf.append("</").append(tag).append(">");
		Services.writeStr(writer, buf.toString());
		
		return indent;
	}
	
	// -----	String Attribute --------------------------------------------------------------------
	
	public static int startCloseTag(OutputStreamWriter writer, String tag, String attribute, String value, int indent) throws IOException
	{
		return startTag(writer, tag, attribute, value, false, indent);
	}

	public static int startTag(OutputStreamWriter writer, String tag, String attribute, String value, int indent) throws IOException
	{
		return startTag(writer, tag, attribute, value, true, indent);
	}
	
	// -----	Multiple Attributes Shortcuts -------------------------------------------------------
	
	public static int startCloseTag(OutputStreamWriter writer, String tag, String[] attrs, String[] values, int indent) throws IOException
	{
		return startTag(writer, tag, attrs, values, false, indent);
	}

	public static void startTag(OutputStreamWriter writer, String tag, String[] attrs, String[] values, int indent) throws IOException
	{
		startTag(writer, tag, attrs, values, true, indent);
	}
	
	// -----	Single Attribute --------------------------------------------------------------------
	
	public static int startTag(OutputStreamWriter writer, String tag, String attribute, String value, boolean keepOpen, int indent) throws IOException
	{
		return startTag(writer, tag, new String[] { attribute }, new String[] { value }, keepOpen, indent);
	}
	
	// -----	Multiple Attributes ------------------------------------------------------------------

	public static int startTag(OutputStreamWriter writer, String tag, String[] attrs, String[] values, boolean keepOpen, int indent) throws IOException
	{
		// values[m] is read for each attribute, so values must be at least as long as attrs.
		int len = tag.length();
		int attSize = attrs.length;
		for (int m = 0; m < attSize; m++)
		{
			// 2 double quotes + 1 equals sign
			len += attrs[m].length() + values[m].length() + 2 + 1;
			if (m < attSize - 1)
			{
				len += 1;	// Space between attributes 
			}
		}
		
		StringBuffer buf = new StringBuffer(len);
		// The tag and its attributes become one string, which the plain startTag then indents and
		// closes; for example {name,type} with {port,xs:integer} gives xs:element name="port"
		// type="xs:integer".
		buf.append(tag).append(" ");
		for (int m = 0, size = attrs.length; m < size; m++)
		{
			buf.append(attrs[m]).append("=").append("\"").append(values[m]).append("\"");
			if (m < size - 1)
			{
				buf.append(" ");	// Space between attributes 
			}
		}
		
		return startTag(writer, buf.toString(), keepOpen, indent);
	}

	/**
	 * Writes at the current indent, then steps back: tag "a" at indent 1 writes " </a>" and
	 * returns 0.
	 */
	public static int endTag(OutputStreamWriter writer, String tag, int indent) throws IOException
	{
		StringBuffer buf = new StringBuffer(tag.length() + 3 + indent);
		char[] indentchars = new char[indent];
		java.util.Arrays.fill(indentchars, ' ');
		buf.append(indentchars).append("</").append(tag).append(">");
		Services.writeStr(writer, buf.toString());
		
		indent--;
		return indent;
	}

	/**
	 * Steps back before writing, so passing the value startTag returned puts the close level with
	 * its opening: after startTag at 2 returned 3, this writes "  </a>" and returns 2.
	 */
	public static int endTag2(OutputStreamWriter writer, String tag, int indent) throws IOException
	{
		indent--;
		StringBuffer buf = new StringBuffer(tag.length() + 3 + indent);
		char[] indentchars = new char[indent];
		java.util.Arrays.fill(indentchars, ' ');
		buf.append(indentchars).append("</").append(tag).append(">");
		Services.writeStr(writer, buf.toString());
		
		return indent;
	}

	public static void writeStr(OutputStreamWriter writer, String s) throws IOException
	{
		// Flushing and closing are left to whoever owns the writer.
		for (int m = 0, size = s.length(); m < size; m++)
		{
			writer.write(s.charAt(m));
		}
	}
	
	public static void newLine(OutputStreamWriter writer) throws IOException
	{
		Services.writeStr(writer, lineSeparator);
	}
}
