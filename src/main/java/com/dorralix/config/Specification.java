/*
 * Gathers Property objects by section and writes them three ways: as an XML document of their
 * values, as an XML Schema describing that document, and as an XMLEncoder stream of the objects
 * themselves. The data is a map of section name to a map of property name to Property, filled
 * through addProperty. Each write method wraps the given stream and closes it at the end, so each
 * call needs a fresh stream.
 */
package com.dorralix.config;

import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Specification
{
	/**
	 * Both levels are HashMaps, so sections and properties come out in no fixed order.
	 */
	private Map sections;
	
	public Specification()
	{
		sections = new HashMap();
	}
	
	public void addProperty(Property prop)
	{
		String section = prop.getSection();
		// A second property with the same name in a section replaces the first; a section's inner
		// map is created with its first property.
		if (sections.containsKey(section))
		{
			((Map)(sections.get(section))).put(prop.getName(), prop);
		}
		else
		{
			Map properties = new HashMap();
			properties.put(prop.getName(), prop);
			sections.put(section, properties);
		}
	}
	
	public void writeDefaultSettings(java.io.OutputStream out) throws IOException
	{
		int indent = 0;
		OutputStreamWriter writer = new OutputStreamWriter(out, Services.utf8Charset);
		Services.writeStr(writer, Services.xmlDeclaration);
		Services.newLine(writer);
		Services.writeStr(writer, Services.generatedComment);
		Services.newLine(writer);
		
		// Indent trace: <config> at 0 returns 1, each section opens at 1 and returns 2, property
		// lines are written at 2, and endTag2 brings the indent back to 1 before writing the
		// section's close.
		indent = Services.startTag(writer, "config", indent);
		Services.newLine(writer);
		Iterator i = sections.keySet().iterator();
		while (i.hasNext())
		{
			String section = (String)i.next();
			indent = Services.startTag(writer, section, indent);
			Services.newLine(writer);
			Map properties = (Map)(sections.get(section));
			Iterator j = properties.keySet().iterator();
			while (j.hasNext())
			{
				Property p = (Property)properties.get((String)(j.next()));
				indent = Services.startCloseTagNoNewline(writer, p.getName(), p.getValue(), indent);
				Services.newLine(writer);
			}
			indent = Services.endTag2(writer, section, indent);
			Services.newLine(writer);
		}
		// After the loop the indent is 1, so indent - 1 writes </config> at 0, level with its
		// opening tag.
		indent = Services.endTag(writer, "config", indent - 1);
		Services.newLine(writer);
		
		// Closing flushes the buffered chars and also closes the caller's stream.
		writer.close();
	}
	
	public void writeSpecification(java.io.OutputStream out) throws IOException
	{
		int indent = 0;
		OutputStreamWriter writer = new OutputStreamWriter(out, Services.utf8Charset);
		Services.writeStr(writer, Services.xmlDeclaration);
		Services.newLine(writer);
		Services.writeStr(writer, Services.generatedComment);
		Services.newLine(writer);
		Services.writeStr(writer, Services.schemaStartTag);
		Services.newLine(writer);
		
		// The root element named config holds a complexType and a sequence, so each section
		// becomes a child element of config.
		indent = Services.startTag(writer, Services.elementTag, Services.nameAttr, "config", indent);
		Services.newLine(writer);
		indent = Services.startTag(writer, Services.complexTypeTag, indent);
		Services.newLine(writer);
		indent = Services.startTag(writer, Services.sequenceTag, indent);
		Services.newLine(writer);
		
		Iterator i = sections.keySet().iterator();
		while (i.hasNext())
		{
			String section = (String)i.next();
			
			// Each section gets its own element, complexType and sequence, inside which every
			// Property writes its own declaration.
			indent = Services.startTag(writer, Services.elementTag, Services.nameAttr, section, indent);
			Services.newLine(writer);
			indent = Services.startTag(writer, Services.complexTypeTag, indent);
			Services.newLine(writer);
			indent = Services.startTag(writer, Services.sequenceTag, indent);
			Services.newLine(writer);
			
			Map properties = (Map)(sections.get(section));
			Iterator j = properties.keySet().iterator();
			while (j.hasNext())
			{
				Property p = (Property)properties.get((String)(j.next()));
				indent = p.createXmlSchemaDomFragment(writer, indent);
				Services.newLine(writer);
			}

			// endTag2 steps back before writing, so these closing tags line up with the section's
			// opening tags.
			indent = Services.endTag2(writer, Services.sequenceTag, indent);
			Services.newLine(writer);
			indent = Services.endTag2(writer, Services.complexTypeTag, indent);
			Services.newLine(writer);
			indent = Services.endTag2(writer, Services.elementTag, indent);
			Services.newLine(writer);
		}

		// Closes the root's sequence, complexType and element, then the schema, in reverse of the
		// order they were opened.
		indent = Services.endTag(writer, Services.sequenceTag, indent);
		Services.newLine(writer);
		indent = Services.endTag(writer, Services.complexTypeTag, indent);
		Services.newLine(writer);
		indent = Services.endTag(writer, Services.elementTag, indent);
		Services.newLine(writer);

		indent = Services.endTag(writer, Services.schemaTag, indent);
		Services.newLine(writer);
		
		writer.close();
	}
	
	public void writeProperties(OutputStream out)
	{
		XMLEncoder enc = new XMLEncoder(out);
		
		// The first pass sums property counts over all sections, so the header written first
		// carries the number of Property objects that follow it.
		int propsCount = 0;
		Iterator userEntries = sections.entrySet().iterator();
		while (userEntries.hasNext())
		{
			propsCount += ((Map)(((Map.Entry)(userEntries.next())).getValue())).size();
		}
		enc.writeObject(new PropertiesHeader(propsCount));

		userEntries = sections.entrySet().iterator();
		while (userEntries.hasNext())
		{
			Iterator propertyEntries = ((Map)(((Map.Entry)(userEntries.next())).getValue())).entrySet().iterator();
			while (propertyEntries.hasNext())
			{
				// The encoder records each Property as a JavaBean through its public no-arg
				// constructor and accessors.
				enc.writeObject((Property)((Map.Entry)(propertyEntries.next())).getValue());
			}
		}
		
		enc.flush();
		// close writes the end of the XML document and closes the caller's stream.
		enc.close();
	}
}
