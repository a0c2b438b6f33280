/*
 * Drives the popup's highlight from mouse motion. Drags always update it, while plain moves update
 * it only after a release inside the hit area has armed the popup.
 */
package com.dorralix.keyboard.model;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MouseMotionHandler extends MouseMotionAdapter{

	final CandidatePopup popup;
	
	MouseMotionHandler(CandidatePopup newOwner){
		this.popup = newOwner;
	}
	
	public void mouseDragged(MouseEvent e){
		popup.updateSelection(e);
	}
	
	public void mouseMoved(MouseEvent e){

		if(popup.clickArmed){
			popup.updateSelection(e);
		}
		
	}
	
}
