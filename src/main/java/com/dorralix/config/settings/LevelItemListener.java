/*
 * Turns a level chosen by name into a filter value on the editor: Basic gives 1, Advanced 2, Debug
 * 4 and System 8.
 */
package com.dorralix.config.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LevelItemListener implements ItemListener
{
	final ConfigEditor owner;
	
	LevelItemListener(ConfigEditor owner)
	{
		this.owner = owner;
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// The old item's deselection also fires; only the newly selected item sets the level, and
		// unknown names change nothing.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			String item = (String)e.getItem(); 
			if (item.equals("Basic"))
			{
				owner.setFilterLevel(1);
			}
			else if (item.equals("Advanced"))
			{
				owner.setFilterLevel(2);
			}
			else if (item.equals("Debug"))
			{
				owner.setFilterLevel(4);
			}
			else if (item.equals("System"))
			{
				owner.setFilterLevel(8);
			}
		}
	}
}
