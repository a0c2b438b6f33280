package com.dorralix.controller;

import com.dorralix.config.settings.ConfigDialog;
import com.dorralix.config.events.BooleanStateEvent;
import com.dorralix.config.events.BooleanStateListener;
import com.dorralix.controller.config.ConfigPanel;

/** This is a listener that sets new config settings on a Controller,
 * for the settings dialog.
 */
final class ConfigChangeListener implements BooleanStateListener
	{
	/** the controller to set config settings on. */
	private final Controller controller;
	/** the reference panel. */
	private final ConfigPanel panel;
	
	
	/** constructor. */
	ConfigChangeListener( Controller c, ConfigPanel cp )
		{
		controller = c;
		panel = cp;
		}
	
	@Override
	public void onSet( BooleanStateEvent be )
		{
		ConfigDialog source = ((ConfigDialog)be.getSource());
		// A false state applies the panel config and a true state the dialog config; afterwards
		// the dialog is given the controller config so it shows what was applied.
		Services.applyConfigChanges( controller, controller.getConfig(), (!be.getState()) ? panel.getConfig() : source.getConfig() );
		// the dialog config is set after applying the changes
		((ConfigDialog)be.getSource()).setConfig( controller.getConfig() );
		}
	
	@Override
	public void onClear( BooleanStateEvent be )
		{
		ConfigDialog source = ((ConfigDialog)be.getSource());
		// Same choice of config as onSet, but the dialog is not refreshed afterwards.
		Services.applyConfigChanges( controller, controller.getConfig(), be.getState() ? source.getConfig() : panel.getConfig() );
		}
	
	@Override
	public void onToggle( BooleanStateEvent be )
		{
		// do nothing
		}

	}
