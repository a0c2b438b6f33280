/*
 * Forwards mouse press and release events to a GesturePanel; clicks, enters and exits fall through
 * to the empty MouseAdapter defaults.
 */
package com.dorralix.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ControllerMouseAdapter extends MouseAdapter
	{
	final GesturePanel mouseState;
	
	ControllerMouseAdapter( GesturePanel mp )
		{
		mouseState = mp;
		}
	
	@Override
	public void mousePressed( MouseEvent me ) 
		{
		mouseState.onMousePressed( me );
		}
	
	@Override
	public void mouseReleased( MouseEvent me ) 
		{
		mouseState.onMouseReleased( me );
		}

	}
