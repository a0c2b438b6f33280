/*
 * Turns mouse buttons and exits into popup actions. A release inside the hit area arms the popup,
 * and any other release, or a press once armed, commits the selection. Leaving the popup window
 * clears the highlight.
 */
package com.dorralix.keyboard.model;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseHandler extends MouseAdapter{

	final CandidatePopup popup;
	
	PopupMouseHandler(CandidatePopup newOwner){
		this.popup = newOwner;
	}
	
	public void mousePressed(MouseEvent e){
		
		if(popup.clickArmed){
			popup.commitSelection();
		}
		
	}
	
	public void mouseReleased(MouseEvent e){
		
		if(popup.hitArea != null){
		
			if(popup.hitArea.contains(e.getPoint())){
				popup.clickArmed = true;
			} else{
				popup.commitSelection();
			}
		
		} else{
			popup.commitSelection();
		}
		
	}
	
	public void mouseExited(MouseEvent e){
		
		if(e.getSource() == popup){

			popup.candidateView.setSelectedIndex(-1);
			popup.candidateView.repaint();		

		}
		
	}

}
