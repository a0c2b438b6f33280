package com.dorralix.controller;

import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;

/** 
 * Listens for changes in the list of word candidates.
 */
final class ControllerListener implements CandidateListener
{
	final Controller controller;
	
	/**
	 * Constructor
	 * @param controller the controller
	 */
	ControllerListener(Controller controller)
	{
		this.controller = controller;
	}

	/**
	 * Is called by the engine when the word candidates have changed.
	 */
	@Override
	public void onCandidatesChanged(CandidatesEvent event)
	{
		if (!Controller.firstRun)
			return;
	}

}
