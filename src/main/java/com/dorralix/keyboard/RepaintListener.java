/*
 * On each action event, advances the owning animation one step and repaints its keyboard; it does
 * nothing while no keyboard is set.
 */
package com.dorralix.keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintListener implements ActionListener {


	final TrailAnimation owner;


	RepaintListener(TrailAnimation owner) {
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent e) {
		if (owner.keyboard != null) {
			owner.step();
			owner.keyboard.repaint();
		}
	}
}
