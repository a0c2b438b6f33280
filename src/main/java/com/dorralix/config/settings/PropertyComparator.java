/*
 * Orders properties by section, then by name, both with case-sensitive String.compareTo; for
 * example Net/port, then Net/timeout, then UI/font.
 */
package com.dorralix.config.settings;

import com.dorralix.config.Property;

import java.util.Comparator;

final class PropertyComparator implements Comparator
{
	final ConfigEditor owner;
	
	PropertyComparator(ConfigEditor owner)
	{
		this.owner = owner;
	}
	
	public int compare(Object o1, Object o2)
	{
		Property p1 = (Property)o1;
		Property p2 = (Property)o2;
		if (p1.getSection().equals(p2.getSection()))
		{
			return p1.getName().compareTo(p2.getName());
		}
		else
		{
			return p1.getSection().compareTo(p2.getSection());
		}
	}
}
