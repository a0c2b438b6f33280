/*
 * Forwards any action event to the owning PathChooserPanel's chooseFile method and ignores the
 * event itself.
 */
package com.dorralix.config.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommitActionListener implements ActionListener {
	final PathChooserPanel owner;

	CommitActionListener (PathChooserPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		owner.chooseFile();
	}

}
