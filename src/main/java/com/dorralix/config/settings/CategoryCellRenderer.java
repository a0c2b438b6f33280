/*
 * Draws each entry of a category list as a label with the entry's text, the list's selection
 * colors and an icon chosen by category name.
 */
package com.dorralix.config.settings;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CategoryCellRenderer extends JLabel implements ListCellRenderer
{
	final ConfigEditor owner;

	CategoryCellRenderer(ConfigEditor owner)
	{
		super();
		this.owner = owner;
	}
	
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		// A JLabel paints no background unless it is opaque, so this lets the selection color
		// show.
		setOpaque(true);

		String category = value.toString();
		setText(category);

		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		// One label is reused for every cell, so a name outside the four known ones must clear the
		// icon, or it would keep the previous cell's icon.
		if (category.equals("System"))
		{
			setIcon(TreeIconRenderer.getErrorIcon());
		}
		else if (category.equals("Debug"))
		{
			setIcon(TreeIconRenderer.getWarningIcon());
		}
		else if (category.equals("Advanced"))
		{
			setIcon(TreeIconRenderer.getSecondFolderIcon());
		}
		else if (category.equals("Basic"))
		{
			setIcon(TreeIconRenderer.getFolderIcon());
		}
		else
		{
			setIcon(null);
		}

		return this;
	}
}
