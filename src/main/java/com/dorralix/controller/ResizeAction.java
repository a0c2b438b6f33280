package com.dorralix.controller;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This is an action listener, that resizes the specified
 * window to the specified size.
 */
final class ResizeAction implements ActionListener
	{
	/** the maximize listener. */
	final MaximizeListener owner;
	/** the window to resize. */
	private final Window window;
	/** the size to resize to. */
	private final Dimension size;
	
	/** constructor.
	 * @param ml the maximize listener.
	 * @param win the window to resize.
	 * @param d the size to resize to.
	 */
	ResizeAction( MaximizeListener ml, Window win, Dimension d )
		{
		owner = ml;
		window = win;
		size = d;
		} 
	
	@Override
	public void actionPerformed( ActionEvent ae )
		{
		// The window is resized first, so centring uses the new size; in the reverse order the old
		// bounds would be centred.
		window.setSize( size );
		window.setLocationRelativeTo( null );
		}
	}
