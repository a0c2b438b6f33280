package com.dorralix.controller;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.Timer;

/** 
 * Listens for maximize frame events.
 */
final class MaximizeListener implements WindowStateListener
{
	final Controller controller;
	
	/**
	 * Constructor
	 * @param controller the controller
	 */
	MaximizeListener(Controller controller)
	{
		this.controller = controller;
	}
	
	
	/**
	 * Starts a one-shot timer that applies the previously stored size after the frame was maximized.
	 */
	@Override
	public void windowStateChanged(WindowEvent event)
	{	
		if (event.getID() == WindowEvent.WINDOW_STATE_CHANGED)
    	{
			if ((event.getNewState() & java.awt.Frame.MAXIMIZED_BOTH) == java.awt.Frame.MAXIMIZED_BOTH)
			{
				Window window = event.getWindow();
				int previousPosition = (controller.resizeCount - 1) % controller.sizeSamples.length;
				Dimension size = controller.sizeSamples[previousPosition];
				Timer timer = new Timer(100, new ResizeAction(this, window, size));
				timer.setRepeats(false);
				timer.start();			
			}
    	}
	}
}
