/*
 * Forwards mouse drag and move events from a component to a GesturePanel, which holds the mouse
 * state and handles each event.
 */
package com.dorralix.controller;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ControllerMotionAdapter extends MouseMotionAdapter
	{
	final GesturePanel mouseState;
	
	ControllerMotionAdapter( GesturePanel mp )
		{
		mouseState = mp;
		}
	
	@Override
	public void mouseDragged( MouseEvent me ) 
		{
		mouseState.onMouseDragged( me );
		}
	
	@Override
	public void mouseMoved( MouseEvent me ) 
		{
		mouseState.onMouseMoved( me );
		}

	}
