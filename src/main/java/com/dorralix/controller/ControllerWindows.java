package com.dorralix.controller;

import com.dorralix.config.Config;
import com.dorralix.config.settings.ConfigDialog;
import com.dorralix.controller.config.ConfigPanel;
import com.dorralix.controller.resources.Resources;
import com.dorralix.controller.ui.HelpFrame;
import com.dorralix.controller.ui.HelpParser;
import com.dorralix.controller.ui.LineParseException;

import java.io.IOException;

/**
 * Thread-safe accessors for the global application windows.
 */
public final class ControllerWindows {

    /** Prevent instantiation */
    private ControllerWindows() {}

    //************************************************************************
    // Configuration
    //************************************************************************

    /** The configuration editing window */
    private static ConfigDialog instance = null;

    /**
     * Returns the configuration editing window.
     */
    public static final ConfigDialog getConfigDialog(Controller controller, int tab) {
        // Locking on the class makes concurrent callers share a single dialog. Every call,
        // including the first, resets the dialog to the controller's current config.
        synchronized (ControllerWindows.class) {
            // Create an instance if we don't already have one
            if (instance == null) {
                ConfigDiffFilter filter = new ConfigDiffFilter(controller);
                ConfigPanel panel = new ConfigPanel(controller.getConfig());
                // The tab only matters when the dialog is first created; later calls ignore it.
                instance =  new ConfigDialog(controller.getConfig(),
                        Resources.loadImage("icon.png"),
                        tab, filter, panel, false);
                instance.addConfigListener(new ConfigChangeListener(controller, panel));
            }
            // Set the configuration that we're editing to the global one
            instance.setConfig(controller.getConfig());
            return instance;
        }
    }

    //************************************************************************
    // Help
    //************************************************************************

    /** The application "Help Window" */
    private static HelpFrame helpInstance = null;

    /** Show a page in the help, creating a new window if necessary.  The window
      * is reused if it already exists.
      * @param antialias passed through to the new instance
      * @param config the active configuration
      * @param topic the topic to show, or null for the contents
      * @return the single instance of the help window, or null if it could not be created
      */
    public static final HelpFrame getHelpWindow(boolean antialias, Config config, String topic) {
        synchronized (ControllerWindows.class) {
            // If construction fails the error is printed and null returned; helpInstance stays
            // null, so the next call tries again.
            if (helpInstance == null) {
                try {
                    helpInstance = new HelpFrame(antialias, config, new HelpParser(Resources.getResourceAsStream("help/help.cfg")), topic);
                } catch (LineParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // An existing window returns to the contents and then shows the topic if one is
                // given; antialias and config are only used on creation.
                helpInstance.switchToContents();
                if (topic != null)
                    helpInstance.showTopic(topic);
            }
            return helpInstance;
        }
    }
}
