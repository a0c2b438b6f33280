package com.dorralix.controller.ui;

import com.dorralix.config.Config;
import com.dorralix.controller.Controller;
import com.dorralix.controller.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * A class that represents the help window
 */
public class HelpFrame extends JFrame {

    /** Location of the help resources */
    static String helpDirectory = "res/help";

    /**
     * If true, HelpFrame supplies a button panel with a "start" button that
     * closes the window and starts the controller
     */
    boolean welcomeMode;

    /** The configuration object */
    Config config;

    /** The content pane of this frame */
    private Container contentPane;

    /** Panel on the HelpFrame that contains all tabs */
    private TabPanel tabs;

    /** Indicates whether the text is anti-aliased */
    private static boolean antialias = false;

    /** The button at the bottom of the panel */
    private JButton actionButton;

    /** The object that contains the help document */
    private HelpParser helpDocument;

    /**
     * A help view object that handles help tags and displays contents text in a
     * html format
     */
    private HelpView contentsPage;

    /** Contains all refresheable objects */
    private List refreshables = new ArrayList();

    /** Handles the user clicking the X in the control bar */
    private WindowListener closeListener = new WindowCloseListener(this);

    /**
     * Constructor of HelpFrame
     * @param welcomeScreen a boolean variable that indicates whether to show the
     * welcome screen 
     * @param config the configuration object
     * @param helpParser the parsed help document
     * @param topic the help item for contents to be shown initially
     */
    public HelpFrame(boolean welcomeScreen, Config config, 
            HelpParser helpParser, String topic) {

        // Every tab built in createTabs reads its section from helpDocument, so it must be set
        // before that call.
        helpDocument = helpParser;
        welcomeMode = welcomeScreen;
        // The title depends on welcomeMode, so it is set after that field.
        setTitle(createTitle());
        this.config = config;
        // Without a config, antialias keeps its earlier value. The field is static, so the last
        // frame built decides it for every AntialiasedLabel.
        if (config != null)
            antialias = config.getBoolean("help", "antialias");
        setResizable(true);
        setIconImage(Resources.loadImage("icon.png"));
        setSize(900, 700);
        // The X button does nothing by itself. closeListener hides the frame and either starts the
        // controller or refreshes.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(closeListener);

        //create the container
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        //create the tab panel
        tabs = createTabs();
        // createTabs and createButtonPanel both read welcomeMode and config, so they must run
        // after those fields are assigned.
        contentPane.add(tabs, BorderLayout.CENTER);
        
        //create the panel for the button at the bottom
        JPanel buttonPanel = createButtonPanel();
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // setLocationRelativeTo(null) centers the window on screen using the size set above, so it
        // must come after setSize.
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        setVisible(true);
        
        //direct to the help contents page if desired
        if (topic != null)
            showTopic(topic);

    }

    /**
     * Switch to the help view tab and show the contents that corresponds to the
     * given topic
     * @param topic the help item for contents to be shown
     */
    public void showTopic(String topic) {
        System.out.println("here");
        // Tabs are keyed by class name, matching the keys passed to addTab in createTabs.
        tabs.select(HelpView.class.getName());
        contentsPage.showTopic(topic);
    }

    /**
     * Switches to the contents page and makes sure that the button is set
     * to "close"
     */
    public void switchToContents() {
        // Leaving welcome mode means the close listeners later refresh instead of starting a
        // controller, so the button label is changed to match.
        welcomeMode = false;
        actionButton.setText("Close");
        tabs.select(HelpView.class.getName());
    }

    /**
     * Is the dialog anitialiazed?
     * @return whether the help frame is anti-aliased
     */
    static boolean isAntialiased() {
        return antialias;
    }

    /**
     * Create a JPanel with a "close" or "start using" button on the bottom.
     * @return the bottom-button panel
     */
    private JPanel createButtonPanel() {
        JPanel bottomPanel = new JPanel(new BorderLayout());
        // The label is chosen once here; only switchToContents changes it afterwards.
        String key = welcomeMode ? "Start using GlideType" : "Close";
        actionButton = new JButton(key);

        // One listener serves both labels, because it checks welcomeMode at click time.
        actionButton.addActionListener(new CloseButtonListener(this));

        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel good = new JPanel();
        good.add(actionButton);
        center.add(good);

        bottomPanel.add(center, BorderLayout.CENTER);

        // Without a config the box starts unchecked.
        JCheckBox box = new JCheckBox("Show on startup", config != null
                && config.getBoolean("help", "on.startup"));
        box.setOpaque(false);
        box.addActionListener(new StartupCheckListener(this, box));

        FlowLayout fl = new FlowLayout(FlowLayout.RIGHT);
        JPanel east = new JPanel(fl);
        east.add(box);
        center.add(east, BorderLayout.EAST);
        JPanel west = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The empty west panel copies the east panel's preferred size, so the action button stays
        // centered across the whole row.
        west.setPreferredSize(east.getPreferredSize());
        center.add(west, BorderLayout.WEST);

        center.setBackground(Color.WHITE);
        good.setBackground(Color.WHITE);
        west.setBackground(Color.WHITE);
        east.setBackground(Color.WHITE);
        return bottomPanel;
    }

    /**
     * Create tabs panel displayed on the HelpFrame
     * @return a tab panel that contains comps
     */
    private TabPanel createTabs() {
        TabPanel tabsPanel = new TabPanel();

        //set up the quick start panel
        QuickStartPanel quickStarts = new QuickStartPanel(helpDocument);
        // Each tab title is the tabTitle entry of the section's Main map. A missing Main entry
        // makes get return null, and the chained call throws NullPointerException.
        tabsPanel.addTab(helpDocument.getSection("Quick Start").get("Main")
                .get("tabTitle"), quickStarts.getComponent(), QuickStartPanel.class.getName());

        //set up the whatsnew panel
        WhatsNewPage whatsNew = new WhatsNewPage(helpDocument);
        tabsPanel.addTab(helpDocument.getSection("What's New?").get("Main")
                .get("tabTitle"), whatsNew.getComponent(), WhatsNewPage.class
                .getName());
        
        //set up the FAQ panel
        FaqPage faq = new FaqPage(helpDocument);
        tabsPanel.addTab(helpDocument.getSection("FAQ").get("Main").get(
                "tabTitle"), faq.getComponent(), FaqPage.class.getName());
        
        //set up the help contents page
        contentsPage = new HelpView(helpDocument);
        tabsPanel.addTab(helpDocument.getSection("Help Contents").get("Main")
                .get("tabTitle"), contentsPage.getComponent(), HelpView.class
                .getName());
        
        //set up the about panel
        AboutView about = new AboutView(helpDocument);
        tabsPanel.addTab(helpDocument.getSection("About").get("Main").get(
                "tabTitle"), about.getComponent(), AboutView.class.getName());
        // Welcome mode opens on Quick Start, otherwise on the help contents. Because keys are
        // class names, two tabs of the same class would share a key.
        if (welcomeMode)
            tabsPanel.select(QuickStartPanel.class.getName());
        else
            tabsPanel.select(HelpView.class.getName());
        return tabsPanel;
    }

    /**
     * Create a title for this help frame
     * @return a title string
     */
    private String createTitle() {
        if (welcomeMode)
            return "Welcome to " + Controller.windowTitle;
        else
            return Controller.windowTitle + " Help Center";
    }

    /** The title font */
    static Font titleFont = new Font("SansSerif", Font.PLAIN, 28);

    /**
     * Creates a component for the title label in the quick start tab or other
     * places
     * @param text the text of the label to be displayed
     * @return a component for the title label
     */
    static JComponent createLabel(String text) {
        // The label sits in a white panel with JPanel's default centered FlowLayout, so it is
        // centered horizontally in the space it gets.
        JPanel titlePanel = new JPanel();
        titlePanel.setBackground(Color.WHITE);
        JLabel title = new AntialiasedLabel(text);
        title.setFont(titleFont);
        titlePanel.add(title);
        return titlePanel;
    }

    /**
     * Refresh every refreshable thing contained by the refreshable list
     */
    protected void refreshAll() {
        // Looping over an array copy lets a reset() call add or remove refreshables without
        // disturbing the loop.
        Resettable[] array = (Resettable[]) refreshables
                .toArray(new Resettable[0]);
        for (int i = 0; i < array.length; ++i)
            array[i].reset();
    }

    /**
     * Add a refreshable object to the refreshable list
     * @param refreshable a refreshable object
     */
    public void addRefreshable(Resettable refreshable) {
        // Duplicates are kept, so an object added twice is reset twice.
        refreshables.add(refreshable);
    }

    /**
     * Remove a refreshable object from the refreshable list
     * @param refreshable a refreshable object
     */
    public void removeRefreshable(Resettable refreshable) {
        // Only the first equal entry is removed, so an object added twice stays registered once.
        refreshables.remove(refreshable);
    }

}
