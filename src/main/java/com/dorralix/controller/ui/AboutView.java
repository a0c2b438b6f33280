/*
 * Wraps an AboutPanel2 as a help tab, built from the image named by the "image" property of item
 * "Main" in the parser's "About" section.
 */
package com.dorralix.controller.ui;

import com.dorralix.controller.resources.Resources;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class AboutView implements HelpTab {
	private JPanel panel;
	
	public AboutView(HelpParser parser) {
		SectionMap about = parser.getSection("About");
		panel = new AboutPanel2(Resources.loadImage(
				about.get("Main").get("image")));
	}
	
	@Override
	public JComponent getComponent() { return panel; }
}
