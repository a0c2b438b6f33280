package com.dorralix.controller.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * A StartupCheckListener is an ActionListener that toggles whether the
 * HelpFrame is displayed on startup.
 */
final class StartupCheckListener implements ActionListener {
    
    /** The HelpFrame we're checking on */
    final HelpFrame owner;
    
    /** The check box we listen to */
    private final JCheckBox checkBox;
    
    /**
     * Constructor of StartupCheckListener
     * 
     * @param helpFrame
     *            --- the help frame whose configuration is updated
     * @param cb
     *            --- the check box we listen to
     */
    StartupCheckListener(HelpFrame helpFrame, JCheckBox cb) {
        owner = helpFrame;
        checkBox = cb;
    }
    
    /**
     * Stores the check box state in the configuration, if there is one
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Saved as "true" or "false" under help / on.startup, the same key HelpFrame reads for the
        // box's initial state. Without a config, a click changes only the box.
        boolean selected = checkBox.isSelected();
        if (owner.config != null)
            owner.config.setValue("help", "on.startup", Boolean
                    .toString(selected));
    }

}
