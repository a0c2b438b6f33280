package com.dorralix.controller;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows the hand cursor while the mouse is over the link of the pane.
 */
final class HyperlinkMotionListener extends MouseMotionAdapter
	{
	final HyperlinkPane pane;
	
	HyperlinkMotionListener( HyperlinkPane pane )
		{
		this.pane = pane;
		}
	
	@Override
	public void mouseMoved( MouseEvent me ) 
		{
		if ( pane.isOverLink( me.getX(), me.getY() ) )
			pane.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		else
			pane.setCursor( Cursor.getDefaultCursor() );
		}

	}
