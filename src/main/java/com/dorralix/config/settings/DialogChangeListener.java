/*
 * Refreshes the dialog's buttons whenever a configuration change event arrives.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.ConfigChangeEvent;
import com.dorralix.config.events.ConfigChangeListener;

final class DialogChangeListener implements ConfigChangeListener
{
	final ConfigDialog dialog;
	
	DialogChangeListener(ConfigDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void onConfigChanged(ConfigChangeEvent e)
	{
		dialog.refreshButtons();
	}

}
