/*
 * Base panel for one config section: subclasses load a config with loadConfig and report changes
 * through applyConfig, which calls the controller's updateButtons.
 */
package com.dorralix.config.settings;

import javax.swing.JPanel;

public abstract class ConfigSectionPanel extends JPanel {
	
	private ConfigDialog controller;
	
	final void setController(ConfigDialog controller) {
		this.controller = controller;
	}
	
	/**
	 * setController must run first; otherwise controller is null here and this call throws a
	 * NullPointerException.
	 */
	protected final void applyConfig(com.dorralix.config.Config config) {
		controller.updateButtons(config);
	}
	
	public abstract void loadConfig(com.dorralix.config.Config config);
}
