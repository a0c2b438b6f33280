/*
 * Routes clicks on the dialog's three buttons to its fire methods, each with a freshly created
 * change event; other sources are ignored.
 */
package com.dorralix.config.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogButtonListener implements ActionListener
{
	final ConfigDialog dialog;
	
	DialogButtonListener(ConfigDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ac)
	{
		Object src = ac.getSource();

		// Confirm and cancel hide the dialog before firing; apply fires while it stays open.
		if (src == dialog.confirmButton)
		{
			dialog.setVisible(false);
			dialog.fireConfigPreview(dialog.createChangeEvent());
		}
		else if (src == dialog.applyButton)
		{
			dialog.fireConfigChanged(dialog.createChangeEvent());
		}
		else if (src == dialog.cancelButton)
		{
			dialog.setVisible(false);
			dialog.fireConfigChanging(dialog.createChangeEvent());
		}
	}
}
