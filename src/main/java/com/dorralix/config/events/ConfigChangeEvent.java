package com.dorralix.config.events;

import java.io.Serializable;
import java.util.EventObject;

/**
 * Raised when a configuration property has changed.
 * @see Config
 * @see ConfigChangeListener
 */
public class ConfigChangeEvent
extends EventObject
implements Serializable {

	/**
	 * Name of the section where the change occurs.
	 */
	private String section;

	/**
	 * Name of the property that has changed.
	 */
	private String property;

	/**
	 * The new value of the changed property.
	 */
	private String value;

	/**
	 * The old value of the changed property, if previously set.
	 */
	private String oldValue;

	/**
	 * Constructs a configuration change event.
	 * @param s object that raised this event
	 * @param section name of the section where the change occurs
	 * @param property name of the property that has changed
	 * @param value new value of the changed property
	 * @param oldValue old value of the changed property, if available
	 */
	public ConfigChangeEvent(Object s, String section, String property,
			String value, String oldValue) {
		// EventObject rejects a null source with IllegalArgumentException, before any of the
		// checks below run.
		super(s);
		// Section, property and new value are required; only oldValue may be null, for a property
		// that had no earlier value.
		if(section == null)
			throw new NullPointerException("section cannot be null");
		if(property == null)
			throw new NullPointerException("property cannot be null");
		if(value == null)
			throw new NullPointerException("value cannot be null");
		// EventObject keeps its source transient, so a deserialized event keeps these strings but
		// has a null source.
		this.section = section;
		this.property = property;
		this.value = value;
		this.oldValue = oldValue;
	}

	/**
	 * Returns the name of the section where the change occurs.
	 * @return the name of the section where the change occurs
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Returns the name of the configuration property that has changed.
	 * @return the name of the configuration property that has changed
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Returns the new value of the changed property.
	 * @return the new value of the changed property
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Returns the previous value of the changed property, if available.
	 * @return the previous value of the changed property, if available
	 */
	public String getOldValue() {
		return oldValue;
	}

	/**
	 * Returns a string representation of the event.
	 * @return a string representation of the event
	 */
	@Override
	public String toString() {
		// A null oldValue is printed as the text "null".
		StringBuffer buf = new StringBuffer();
		buf.append("section: ");
		buf.append(section);
		buf.append(" property: ");
		buf.append(property);
		buf.append(" value: ");
		buf.append(value);
		buf.append(" oldValue: ");
		buf.append(oldValue);
		return buf.toString();
	}
}
