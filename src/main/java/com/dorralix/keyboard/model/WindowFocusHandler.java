package com.dorralix.keyboard.model;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowFocusHandler extends WindowAdapter{
	
	final CandidatePopup popup;
	
	WindowFocusHandler(CandidatePopup newOwner){
		this.popup = newOwner;
	}
	
	public void windowLostFocus(WindowEvent e){

		/*
		 * Losing focus clears the highlight, closes the popup and reports the selection
		 */
		popup.candidateView.setSelectedIndex(-1);
		// Clearing the index first makes commitSelection report no selection, that is -1 and
		// false.
		popup.candidateView.repaint();		
		
		popup.commitSelection();
	}
	
}
