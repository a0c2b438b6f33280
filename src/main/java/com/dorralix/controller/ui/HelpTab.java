/*
 * Lets a help window ask each tab for the Swing component to display.
 */
package com.dorralix.controller.ui;

import javax.swing.JComponent;

public interface HelpTab {
   public JComponent getComponent();
}
