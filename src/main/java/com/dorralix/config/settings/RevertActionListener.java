/*
 * Calls the owning PathChooserPanel's fireChangeEvent whenever this action listener receives an
 * action event.
 */
package com.dorralix.config.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RevertActionListener implements ActionListener {
	final PathChooserPanel owner;

	RevertActionListener (PathChooserPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		owner.fireChangeEvent();
	}

}
