package com.dorralix.config;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.XMLConstants;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The class Config manages the user configuration file.
 */
public class Config implements Cloneable {

	/**
	 * Name of the root element that writeConfig opens and closes around all sections.
	 */
	static final String CONFIG_SECTION = "config";

	private Config.ErrorHandlerImpl errorHandler;
	private org.w3c.dom.Document document;
	/**
	 * Checks the document against the schema; it reports to errorHandler. Null when no schema
	 * stream was given, and then nothing is checked.
	 */
	private Validator validator;
	/**
	 * Maps each section name to a map of property name to text value, both in document order.
	 * getValue, getDifference and writeConfig all read from here.
	 */
	private Map stringSections;
	/**
	 * Maps each section name to a map of property name to DOM Element. It is built alongside
	 * stringSections, so both hold the same keys; setValue edits through these elements.
	 */
	private Map elementSections;
	/**
	 * Holds the Property objects from decode, in stream order. getView hands out this list itself.
	 */
	private List properties;
 

	/**
	 * A difference between two configurations.
	 * @see Config#getDifference(Config)
	 * 
	 */
	public static class DiffEntry {
	/**
	  * Constructs a DiffEntry.
	  * @param section The section.
	  * @param property The property.
	  * @param srcValue The source value.
	  * @param tgtValue The target value.
	 */
	DiffEntry(String section,
			String property,
			String srcValue,
			String tgtValue) {
	        // All four parts are required; a null one throws NullPointerException.
	        if (section == null) {
	        	throw new NullPointerException("section cannot be null");
	        }
		if (property == null) {
			throw new NullPointerException("property cannot be null");
		}
		if (srcValue == null) {
			throw new NullPointerException("srcValue cannot be null");
		}
		if (tgtValue == null) {
			throw new NullPointerException("tgtValue cannot be null");
		}
		this.section = section;
		this.property = property;
		this.srcValue = srcValue;
		this.tgtValue = tgtValue;
	}

	/**
	 * Obtains the section.
	 * @return The section
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Obtains the property.
	 * @return The property
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Obtains the source value.
	 * @return The source value
	 */
	public String getSourceValue() {
		return srcValue;
	}

	/**
	 * Obtains the target value.
	 * @return The target value
	 */
	public String getTargetValue() {
		return tgtValue;
	}
	
	/**
	 * Provides information regarding the DiffEntry.
	 * @return The info
	 */
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("section: ").
		append(section).
		append(" property: ").
		append(property).
		append(" srcValue: ").
		append(srcValue).
		append(" tgtValue: ").
		append(tgtValue);
		return buffer.toString();
	}

	private String section;
	private String property;
	private String srcValue;
	private String tgtValue;
}

	/**
	 * Constructs the Config by reading its properties from the given streams.
	 * @param configPropsStream the configuration properties stream
	 * @param configSchemaInputStream the schema stream (an XML schema), or null to check nothing
	 * @param configBeanDecoderStream the stream of encoded property descriptions
	 * @throws IllegalArgumentException if the configuration can't be read or is not valid
	 */
	public Config(InputStream configPropsStream,
			InputStream configSchemaInputStream,
			InputStream configBeanDecoderStream) {
		// The handler must exist before readDocument, which attaches it to the parser. The lookup
		// tables are built from the parsed document, so this order cannot change.
		errorHandler = new ErrorHandlerImpl();
		stringSections = new LinkedHashMap();
		elementSections = new LinkedHashMap();
		properties = new ArrayList();
		document = readDocument(configPropsStream, configSchemaInputStream);
		createLookupTablesFromDocument(document);
		decode(configBeanDecoderStream);
	}

	/**
	 * Obtains a difference between this Config and another Config.
	 * 
	 * @param otherConfig the Config to compare to this one.
	 * @return List containing DiffEntry objects.
	 */
	public List getDifference(Config otherConfig) {
		// Only the properties of this Config are walked, so pairs that exist only in otherConfig
		// are never reported. A null otherConfig gives an empty list.
		List ret = new ArrayList();
		if (otherConfig == null) {
			return ret;
		}
		Iterator iter = stringSections.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String srcSection = (String) entry.getKey();
			Iterator iter2 = ((Map) entry.getValue()).entrySet().iterator();
			while (iter2.hasNext()) {
				Map.Entry entry2 = (Map.Entry) iter2.next();
				String srcProperty = (String) entry2.getKey();
				String srcValue = (String) entry2.getValue();
				// Throws IllegalArgumentException when otherConfig lacks this section or property,
				// so both configs need this one's layout.
				String tgtValue = otherConfig.getValue(srcSection, srcProperty);
				if (!srcValue.equals(tgtValue)) {
					ret.add(new DiffEntry(srcSection,
							srcProperty,
							srcValue,
							tgtValue));
				}
			}
		}

		return ret;
	}

	/**
	 * Interprets the given stream as a serialized config
	 * document, and decodes it into this Config object
	 * 
	 * @param inputStream
	 *            the document to load.
	 */
	private void decode(InputStream inputStream) {
		// The stream is buffered so it can be parsed twice: first by the element check, then by
		// XMLDecoder.
		byte[] data = readFully(inputStream);
		// Runs before decoding, so no object named in the stream is created until every element
		// has passed.
		checkDecodableDocument(data);
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(data));
		// The first object must be a PropertiesHeader, or this throws ClassCastException. Its
		// count says how many Property objects follow; if fewer follow, XMLDecoder.readObject
		// throws ArrayIndexOutOfBoundsException.
		PropertiesHeader header = (PropertiesHeader) decoder.readObject();
		int propertyCount = header.getPropertyCount();
		for (int i = 0; i < propertyCount; i++) {
			Property property = (Property) decoder.readObject();
			properties.add(property);
		}

	}

	//Reads the whole stream into memory.
	private static byte[] readFully(InputStream inputStream) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		try {
			int n;
			while ((n = inputStream.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
		} catch (IOException e) {
			// A read failure surfaces as IllegalArgumentException, the same type as a rejected
			// document.
			throw new IllegalArgumentException(
					"Property descriptions cannot be read: " + e.getMessage());
		}
		return buffer.toByteArray();
	}

	//Checks that the encoded property descriptions only describe properties.
	private static void checkDecodableDocument(byte[] data) {
		Document beans;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities and DTDs are not loaded, so the parse reads only the given bytes.
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			beans = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
		} catch (ParserConfigurationException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		checkDecodableElement(beans.getDocumentElement());
	}

	//Checks one element of the encoded property descriptions and its children.
	private static void checkDecodableElement(Element element) {
		// XMLDecoder can construct any class and call any method the XML names, so only the tags
		// and attributes of a plain bean description pass. getAttribute returns an empty string
		// when the attribute is absent.
		String tag = element.getTagName();
		String className = element.getAttribute("class");
		boolean allowed;
		// The root may name no class, or XMLDecoder itself.
		if (tag.equals("java")) {
			allowed = className.length() == 0
					|| className.equals(XMLDecoder.class.getName());
		} else if (tag.equals("object")) {
			// An object element may only construct a Property or PropertiesHeader type, or carry
			// no class at all; method and field forms are refused.
			allowed = !element.hasAttribute("method")
					&& !element.hasAttribute("field")
					&& (className.length() == 0 || isDecodableClass(className));
		} else if (tag.equals("void")) {
			// A void element without method, field or class can still set a bean property, which
			// is how decoded objects get their values.
			allowed = !element.hasAttribute("method")
					&& !element.hasAttribute("field")
					&& !element.hasAttribute("class");
		} else if (tag.equals("array")) {
			// An array element may only hold strings, as the choices of a StringsProperty.
			allowed = className.equals(String.class.getName())
					&& !element.hasAttribute("method")
					&& !element.hasAttribute("field");
		} else {
			// Every other tag must be a literal value; tags such as class or new fail the whole
			// document.
			allowed = tag.equals("string") || tag.equals("char")
					|| tag.equals("int") || tag.equals("long")
					|| tag.equals("short") || tag.equals("byte")
					|| tag.equals("float") || tag.equals("double")
					|| tag.equals("boolean") || tag.equals("null");
		}
		if (!allowed) {
			throw new IllegalArgumentException("Unexpected element <" + tag
					+ "> in property descriptions");
		}
		// Nested elements are checked too, so a refused tag at any depth rejects the document.
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				checkDecodableElement((Element) child);
			}
		}
	}

	//Indicates whether the named class describes a property or the header.
	private static boolean isDecodableClass(String className) {
		try {
			// Passing false for initialize keeps the class's static initializers from running just
			// for the check. A class that cannot be found is refused.
			Class type = Class.forName(className, false, Config.class.getClassLoader());
			return Property.class.isAssignableFrom(type)
					|| PropertiesHeader.class.isAssignableFrom(type);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Writes this Config to an output stream in XML format.
	 * 
	 * @param output the stream to write the config information to
	 * @throws IOException if an I/O error occurs
	 */
	public void writeConfig(OutputStream output) throws IOException {
		final int spaceCount = 0;
		int sp = spaceCount;
		// Written as UTF-8, matching the declaration written next.
		OutputStreamWriter writer = new OutputStreamWriter(output,
				Services.utf8Charset);
		Services.writeStr(writer, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		Services.newLine(writer);
		Services.writeStr(writer,
				"<!-- MACHINE GENERATED - DO NOT MODIFY -->");
		Services.newLine(writer);
		sp = Services.startTag(writer, CONFIG_SECTION, sp);
		Services.newLine(writer);
		// Sections and properties come out in document order, because both map levels are
		// LinkedHashMaps.
		Iterator iter = stringSections.keySet().iterator();
		while (iter.hasNext()) {
			String srcSection = (String) iter.next();
			int sectionSp = Services.startTag(writer, srcSection, sp);
			Services.newLine(writer);
			Map values = (Map) stringSections.get(srcSection);
			Iterator iter2 = values.keySet().iterator();
			while (iter2.hasNext()) {
				String key = (String) iter2.next();
				String name = key;
				String value = (String) values.get(key);
				sectionSp = Services.startCloseTagNoNewline(writer, name,
						value, sectionSp);
				Services.newLine(writer);
			}
			sp = Services.endTag2(writer, srcSection, sectionSp);
			Services.newLine(writer);
		}
		Services.endTag2(writer, CONFIG_SECTION, sp);
		Services.newLine(writer);
		// Closing the writer also closes the caller's stream.
		writer.close();
	}

	/**
	 * Obtains the value of a boolean name-value pair in this Config.
	 * 
	 * @param section
	 *            The section.
	 * @param property
	 *            The property.
	 * @return Value of given name-value pair..
	 * @throws IllegalArgumentException
	 *             if section does not exist; or if property value does not
	 *             exist.
	 */
	public boolean getBoolean(String section, String property) {
		// Boolean.valueOf gives true only for "true" in any case; any other text gives false
		// without error.
		return Boolean.valueOf(getValue(section, property)).booleanValue();
	}

	/**
	 * Obtains the value of an integer name-value pair in this Config.
	 * @param section The section.
	 * @param property The property.
	 * @return Value of given name-value pair.
	 * @throws IllegalArgumentException if section does not exist; 
	 * or if property value does not exist.
	 */
	public int getInt(String section, String property) {
		// Throws NumberFormatException when the stored text is not a decimal int.
		return Integer.parseInt(getValue(section, property));
	}

	/**
	 * Obtains the value of a double name-value pair in this Config.
	 * @param section The section.
	 * @param property The property.
	 * @return Value of given name-value pair.
	 * @throws IllegalArgumentException if section does not exist; 
	 * or if property value does not exist.
	 */
	public double getDouble(String section, String property) {
		// Throws NumberFormatException when the stored text is not a double.
		return Double.parseDouble(getValue(section, property));
	}

	/**
	 * Obtains the value of a name-value pair in this Config.
	 * @param section The section.
	 * @param property The property.
	 * @return Value of given name-value pair.
	 * @throws IllegalArgumentException if section does not exist; 
	 * or if property value does not exist.
	 */
	public String getValue(String section, String property) {
		// Reads the string cache, which setValue updates together with the DOM.
		Map keyMap = (Map) stringSections.get(section);
		if (keyMap == null) {
			throw new IllegalArgumentException("Section " + section
					+ " does not exist");
		}
		String value = (String) keyMap.get(property);
		if (value == null) {
			throw new IllegalArgumentException("Property value " + property
					+ " in section " + section + " does not exist");
		}
		return value;
	}

	/**
	 * Sets the value of a name-value pair in this Config.
	 * Note that the name-value pair must already exist in this Config.
	 * 
	 * @param section
	 *            The section.
	 * @param property
	 *            The property.
	 * @param newValue
	 *            The new value.
	 * @throws IllegalArgumentException
	 *             if section does not exist; or if property value does not
	 *             exist.
	 * @return True if a name-value pair in this Config was set; false otherwise.
	 */
	public boolean setValue(String section, String property, String newValue) {
		// The pair must already exist, because setValue never adds sections or properties. The new
		// value is not checked against any Property type here.
		Map keyMap = (Map) elementSections.get(section);
		if (keyMap == null) {
			throw new IllegalArgumentException("Section " + section
					+ " does not exist");
		}
		Element element = (Element) keyMap.get(property);
		if (element == null) {
			throw new IllegalArgumentException("Property element " + property
					+ " in section " + section + " does not exist");
		}
		String oldValue = getElementNodeValue(element);
		setElementNodeValue(element, newValue);
		errorHandler.reset();
		// The whole document is checked again with the new value, so a value the schema refuses
		// is put back.
		validateDocument(document);
		if (errorHandler.hasError()) {
			setElementNodeValue(element, oldValue);
			return false;
		} else {
			// The string cache is written only after the DOM, so later getValue and writeConfig
			// calls see the new value. A section missing here means the two caches no longer
			// match.
			Map stringKeyMap = (Map) stringSections.get(section);
			if (stringKeyMap == null) {
				throw new IllegalStateException(
						"Internal data structure corrupt, section " + section
								+ " exists in DOM cache but not in string cache");
			} else {
				stringKeyMap.put(property, newValue);
				return true;
			}
		}
	}
	
	//Returns the list view of the Config.
	public List getView() {
		// Returns the live list, not a copy, so a caller's changes show up in this Config.
		return properties;
	}

	private String getElementNodeValue(Element element) {
		NodeList children = element.getChildNodes();
		// Reads only the first child and expects it to be the text node. An empty element has no
		// child and gives "".
		Node item = children.item(0);
		return item == null ? "" : item.getNodeValue();
	}
    //Sets the value of the element.
	private void setElementNodeValue(Element element, String value) {
		// Replaces the children with one text node, so an empty element takes a value too.
		element.setTextContent(value);
	}

	//Checks the Configuration Document against the schema; errorHandler records what it refuses.
	private void validateDocument(Document document) {
		if (validator == null || document == null) {
			return;
		}
		try {
			validator.validate(new DOMSource(document));
		} catch (SAXParseException e) {
			errorHandler.fatalError(e);
		} catch (SAXException e) {
			errorHandler.fatalError(new SAXParseException(e.getMessage(), null));
		} catch (IOException e) {
			errorHandler.fatalError(new SAXParseException(e.getMessage(), null));
		}
	}

    //Reads the Configuration Document.
	private Document readDocument(InputStream configPropsStream, InputStream configSchemaInputStream) {
		Document document = null;

		try {
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// External entities and DTDs are not loaded while parsing.
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Element names must carry their local names for the schema check.
			documentBuilderFactory.setNamespaceAware(true);
			final DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			errorHandler.reset();
			documentBuilder.setErrorHandler(errorHandler);
			document = documentBuilder.parse(configPropsStream);
			if (configSchemaInputStream != null) {
				validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
						.newSchema(new StreamSource(configSchemaInputStream)).newValidator();
				validator.setErrorHandler(errorHandler);
			}
		} catch (ParserConfigurationException pce) {
			throw new IllegalArgumentException("Cannot read the configuration", pce);
		} catch (SAXException se) {
			throw new IllegalArgumentException("Cannot read the configuration", se);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read the configuration", e);
		}

		// Any error or warning the handler recorded refuses the configuration, even when parse
		// returned a document.
		if (errorHandler.hasError()) {
			throw new IllegalArgumentException("The configuration is not valid");
		}
		errorHandler.reset();
		// A document the schema refuses is refused too.
		validateDocument(document);
		if (errorHandler.hasError()) {
			throw new IllegalArgumentException("The configuration does not match its schema");
		}

		return document;

	}

    //Creates the lookup tables from a Configuration Document.
	private void createLookupTablesFromDocument(Document document) {
		// The document must not be null here.
		Element docElem = document.getDocumentElement();
		// Collects child elements (each of which represents a group
		// of properties) under the root element into groups.
		NodeList children = docElem.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Node child = children.item(i);
			// Whitespace text and comments between sections are skipped. Each element child
			// becomes one section, named by its tag.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element propGroup = (Element) child;
				String groupName = propGroup.getNodeName();
				Map stringKeyMap = new LinkedHashMap();
				Map keyMap = new LinkedHashMap();
				makeSectionLookup(propGroup, stringKeyMap, keyMap);
				// A repeated section name replaces the earlier one in both tables.
				stringSections.put(groupName, stringKeyMap);
				elementSections.put(groupName, keyMap);
			}
		}
	}
    //Creates a section lookup table.
	private void makeSectionLookup(Element section, Map stringKeyMap,
			Map keyMap) {
		NodeList children = section.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Element property = (Element) child;
				String propertyName = property.getNodeName();
				// Each property takes the text of its first child, or "" when it has none. A later
				// property with the same tag replaces the value but keeps the first one's position.
				stringKeyMap.put(propertyName, getElementNodeValue(property));
				keyMap.put(propertyName, property);
			}
		}
	}
    //Clones the Configuration.
	public Object clone() {
		Object other = null;
		try {
			other = super.clone();
			Config otherConfig = (Config) other;
			// Only the string cache is copied; document, elementSections and properties stay
			// shared, so setValue on either config edits the same DOM elements. The copies are
			// HashMaps, so the clone's order is not document order.
			Map otherStringSections = new HashMap();
			Iterator iter = stringSections.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String section = (String) entry.getKey();
				Map stringKeyMap = (Map) entry.getValue();
				Map otherStringKeyMap = new HashMap();
				Iterator iter2 = stringKeyMap.entrySet().iterator();
				while (iter2.hasNext()) {
					Map.Entry entry2 = (Map.Entry) iter2.next();
					String key = (String) entry2.getKey();
					String value = (String) entry2.getValue();
					otherStringKeyMap.put(key, value);
				}
				otherStringSections.put(section, otherStringKeyMap);
			}
			otherConfig.stringSections = otherStringSections;
			return otherConfig;
		} catch (CloneNotSupportedException e) {
			// Config implements Cloneable, so super.clone does not throw here.
			throw new InternalError("Clone failed");
		}
		
	}
	
	//Implements an ErrorHandler.
	private class ErrorHandlerImpl implements ErrorHandler {

		/**
		 * One flag serves every parse, so it must be reset before each use.
		 */
		private boolean hasErrorFlag;

		/**
		 * Creates the Errorhandler.
		 */
		ErrorHandlerImpl() {
			hasErrorFlag = false;
		}
		/**
		 * Resets the Errorhandler.
		 */
		public void reset() {
			hasErrorFlag = false;
		}       
		/**
		 * Indicates an error.
		 * @param exception the parse exception
		 */
		public void error(SAXParseException exception) {
			hasErrorFlag = true;
		}
		/**
		 * Indicates a fatal error.
		 * @param exception the parse exception
		 */
		public void fatalError(SAXParseException exception) {
			hasErrorFlag = true;
		}
		/**
		 * Indicates a warning error.
		 * @param exception the parse exception
		 */
		public void warning(SAXParseException exception) {
			// Warnings count as errors too.
			hasErrorFlag = true;
		}
		/**
		 * Returns true if hasError flag is true.
		 */
		final boolean hasError() {
			return hasErrorFlag;
		}

	}


}
