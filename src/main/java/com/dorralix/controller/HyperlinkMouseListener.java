package com.dorralix.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click over the link of the pane opens its url.
 */
final class HyperlinkMouseListener extends MouseAdapter
	{
	final HyperlinkPane pane;
	
	HyperlinkMouseListener( HyperlinkPane pane )
		{
		this.pane = pane;
		}
	
	@Override
	public void mouseClicked( MouseEvent me ) 
		{
		if ( pane.isOverLink( me.getX(), me.getY() ) )
			pane.fireLinkActivated();
		}

	}
