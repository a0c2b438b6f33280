/*
 * Shows four option pages as cards of a CardLayout and keeps its own clone of the configuration,
 * which the pages read from and write into. Each page is keyed in the layout by its class name and
 * reports user actions through page events. One kind of event writes that page's controls into the
 * clone and applies it, one switches the visible card, one opens a window, and one shows an
 * animation preview built from the "intro" and "keyboard" settings. The constructor must create
 * the pages before it loads, wires or adds them, since each of those steps loops over the array.
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;
import com.dorralix.config.settings.ConfigSectionPanel;
import com.dorralix.controller.config.events.PageEvent;
import com.dorralix.controller.config.events.PageListener;
import com.dorralix.controller.resources.Resources;
import com.dorralix.keyboard.LayoutException;
import com.dorralix.keyboard.KeyboardLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.UIManager;

public class ConfigPanel extends ConfigSectionPanel {

    private static final String UI_CLASS_ID = "ConfigPanelUI";
    static {
        // Runs once when the class loads, before any instance asks UIManager for its UI, so the
        // "ConfigPanelUI" ID returned by getUIClassID resolves to ConfigPanelUI.
        UIManager.put(UI_CLASS_ID, ConfigPanelUI.class.getName());
    }

    private Config config;
    private Page[] pages;
    private CardLayout cardLayout;

    /**
     * Creates a new ConfigPanel displaying the specified configuration.
     */
    public ConfigPanel(Config config) {
        // The clone keeps page edits away from the caller's object; callers read the edited copy
        // through getConfig.
        this.config = (Config) config.clone();
        cardLayout = new CardLayout();
        setLayout(cardLayout);

        createPages();
        // Pages are loaded before listeners are attached, so any page event raised while controls
        // are being set reaches no listener here.
        loadConfigIntoPages(this.config);
        attachListeners();
        addPages();
        Utilities.setOpaqueRecursive(this, false);
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    private void createPages() {
        // Array order is card order, and CardLayout first shows the first card added, which is the
        // overview.
        pages = new Page[4];
        pages[0] = new OverviewOptions();
        pages[1] = new AccessibilityOptions();
        pages[2] = new GraphicsOptions();
        pages[3] = new IntroOptions();
    }

    private void attachListeners() {
        for (int i = 0, length = pages.length; i < length; ++i) {
            pages[i].addPageListener(pageListener);
        }
    }

    private void addPages() {
        for (int i = 0, length = pages.length; i < length; ++i) {
            // Card names are class names, the same strings pages pass in close events, for example
            // OverviewOptions.class.getName().
            add(pages[i], pages[i].getClass().getName());
        }
    }

    private void loadConfigIntoPages(Config config) {
        for (int i = 0, length = pages.length; i < length; ++i) {
            pages[i].loadConfig(config);
        }
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public void loadConfig(Config config) {
        this.config = (Config) config.clone();
        loadConfigIntoPages(this.config);
    }

    private void refreshPage(Page page) {
        // Only this page's controls are written into the shared clone, and then the whole clone is
        // applied.
        page.saveConfig(config);
        applyConfig(config);
    }

    private PageListener pageListener = new PageListener() {
        @Override
        public void pageCreated(PageEvent ev) {
            refreshPage((Page) ev.getSource());
        }

        @Override
        public void pageRemoved(PageEvent ev) {
            handlePreview((Page) ev.getSource(), ev.getName());
        }

        @Override
        public void pageLoaded(PageEvent ev) {
            showPage((Page) ev.getSource(), ev.getName());
        }

        @Override
        public void pageRenamed(PageEvent ev) {
            runCommand((Page) ev.getSource(), ev.getName());
        }
    };

    final void runCommand(Page page, String command) {
        Utilities.openWindow(config, command);
    }

    final void showPage(Page page, String command) {
        cardLayout.show(this, command);
    }

    final void handlePreview(Page page, String command) {
        // Only "preview-animation" is handled; any other name throws IllegalArgumentException.
        if (command.equals("preview-animation")) {
            Color c = Color.decode(config.getValue("intro", "color"));
            // The stored percentage becomes an alpha fraction, so 75 gives 0.75f.
            float a = config.getInt("intro", "alpha.intensity") / 100f;
            int trail = config.getInt("intro", "trail");
            InputStream boardIs = null;
            // A built-in value of "none" treats the filename as a file path; otherwise the file is
            // loaded as a bundled resource. A missing file leaves the stream null, and a
            // LayoutException skips the preview without any message.
            if (config.getValue("keyboard", "built.in").equalsIgnoreCase("none")) {
                try {
                    boardIs = new FileInputStream(config.getValue("keyboard", "filename"));
                } catch (FileNotFoundException ex) {
                    // continue with a null stream
                }
            } else {
                boardIs = Resources.getResourceAsStream(config.getValue("keyboard", "filename"));
            }
            try {
                KeyboardLayout board = new KeyboardLayout(boardIs);
                IntroOptions.PreviewWindow w = IntroOptions.PreviewWindow.showWindow(board);
                w.updatePreview(c, a, trail);
            } catch (LayoutException ex) {
                // no preview when the keyboard cannot be loaded
            }
        } else {
            throw new IllegalArgumentException("Invalid command string: " + command);
        }
    }
}
