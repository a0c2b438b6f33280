package com.dorralix.config.settings;

import com.dorralix.config.Config;
import com.dorralix.config.events.BooleanStateEvent;
import com.dorralix.config.events.BooleanStateListener;
import com.dorralix.config.events.ConfigChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.EventListenerList;

/****************************************************************************
 * Module   com.dorralix.config.settings.ConfigDialog
 *
 * Provides a dialog box for editing a configuration object, with a set of
 * buttons for confirming or canceling the edit.
 *****************************************************************************/

public class ConfigDialog extends JFrame
{
    /**
     * The confirm button switches between the first two labels, depending on whether the checker
     * reports changes.
     */
    private static final String applyAndCloseText = "Apply and close";
    private static final String restartAndCloseText = "Restart and close";
    private static final String applyText = "Apply";
    private static final String cancelText = "Cancel";

    protected EventListenerList configListeners = new EventListenerList();

    private ConfigEditor editor;
    private ConfigSectionPanel basicPanel;
    private ConfigChecker checker;
    private JTabbedPane tabs;

    JButton confirmButton;
    JButton applyButton;
    JButton cancelButton;
    private ActionListener buttonListener = new DialogButtonListener(this);
    private ConfigChangeListener stateListener = new DialogChangeListener(this);

    // Create an object pointing to this dialog, and containing boolean "true" if the advanced
    // tab is selected or the advanced panel is shown alone.
    final BooleanStateEvent createChangeEvent() {
        boolean isAdvanced = false;

        // With no tab pane, the event reports true only when there is no basic panel.
        if (tabs == null)
            isAdvanced = basicPanel == null;

        else if (tabs.getSelectedComponent() == editor.getSplitPane())
            isAdvanced = true;

        return new BooleanStateEvent(this, isAdvanced);
    }

    // Update the labels and sensitivity of the buttons according to the
    // editor's current configuration.
    final void refreshButtons()
    {
        // Without a checker, the labels stay as the constructor left them and Apply stays enabled.
        if (checker == null)
            return;

        // A configuration that needs a restart offers a restart instead of an apply, and Apply is
        // disabled.
        if (checker.requiresRestart(editor.getConfig()))
        {
            confirmButton.setText(restartAndCloseText);
            applyButton.setEnabled(false);
        }
        else
        {
            confirmButton.setText(applyAndCloseText);
            applyButton.setEnabled(true);
        }
    }

    /**
     * This is the same rule as refreshButtons, but it tests the given config rather than the
     * editor's own.
     */
    void updateButtons(Config config)
    {
        if (checker == null)
            return;

        if (checker.requiresRestart(config))
        {
            confirmButton.setText(restartAndCloseText);
            applyButton.setEnabled(false);
        }
        else
        {
            confirmButton.setText(applyAndCloseText);
            applyButton.setEnabled(true);
        }
    }

    public ConfigDialog(Config config, Image icon, int maxLevel, ConfigChecker checker, ConfigSectionPanel simplePanel, boolean hasAdvancedPanel)
    {
        super("Configuration");
        this.checker = checker;

        if (simplePanel != null)
            simplePanel.setController(this);

        this.basicPanel = simplePanel;

        // Create the editor.
        Container panel = getContentPane();
        panel.setLayout(new BorderLayout());
        editor = new ConfigEditor(config, maxLevel);
        // Changes made in the editor are reported to stateListener.
        editor.addConfigChangeListener(stateListener);

        // Create and place the buttons.
        confirmButton = new JButton(applyAndCloseText.length() > restartAndCloseText.length() ? applyAndCloseText : restartAndCloseText);
        applyButton = new JButton(applyText);
        cancelButton = new JButton(cancelText);

        // Make the buttons the same size, wide enough to fit the text.
        int width = Integer.MIN_VALUE;

        // Starting from MIN_VALUE, the first comparison always wins, so width ends up as the
        // widest preferred width. For example, widths of 120, 60 and 70 give all three buttons a
        // width of 120.
        if (confirmButton.getPreferredSize().width > width)
            width = confirmButton.getPreferredSize().width;

        if (applyButton.getPreferredSize().width > width)
            width = applyButton.getPreferredSize().width;

        if (cancelButton.getPreferredSize().width > width)
            width = cancelButton.getPreferredSize().width;

        // All three buttons share confirmButton's preferred height.
        Dimension buttonSize = new Dimension(width, confirmButton.getPreferredSize().height);
        confirmButton.setPreferredSize(buttonSize);
        applyButton.setPreferredSize(buttonSize);
        cancelButton.setPreferredSize(buttonSize);
        // The longer label was set only so the shared size would fit it. Because the preferred
        // size is now fixed, the button keeps its width when refreshButtons swaps the text.
        confirmButton.setText(applyAndCloseText);

        // Create a panel to hold the buttons.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(Color.WHITE);
        buttonPanel.add(confirmButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        confirmButton.addActionListener(buttonListener);
        applyButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        JPanel buttonHolder = new JPanel();
        buttonHolder.setLayout(new BoxLayout(buttonHolder, BoxLayout.PAGE_AXIS));
        buttonHolder.add(buttonPanel);

        // Create the editor panel.
        if (simplePanel == null && hasAdvancedPanel)
        {
            // Display just the advanced panel.
            panel.add(editor.getSplitPane(), BorderLayout.CENTER);
        }
        else if (hasAdvancedPanel)
        {
            // Display a two-tabbed editor, with a simple and advanced panel.
            tabs = simplePanel == null ? null : new JTabbedPane();
            // This branch runs only with a non-null simplePanel, because the null case was taken
            // above. That means tabs is always created here.
            tabs.addTab("Basic", simplePanel);
            tabs.addTab("Advanced", editor.getSplitPane());
            panel.add(tabs, BorderLayout.CENTER);
        }
        else
        {
            // Display the simple panel only.
            panel.add(simplePanel, BorderLayout.CENTER);
        }

        panel.add(buttonHolder, BorderLayout.SOUTH);

        // Create the window.
        setIconImage(icon);
        // Packing happens after every component has been added, so the window fits their preferred
        // sizes.
        pack();
    }

    public Config getConfig()
    {
        return editor.getConfig();
    }

    public void setConfig(Config config)
    {
        // Either part may be absent: basicPanel is null when no simple panel was given.
        if (editor != null)
            editor.setConfig(config);

        if (basicPanel != null)
            basicPanel.loadConfig(config);
    }

    // Register to hear when configuration settings are saved.
    public void addConfigListener(BooleanStateListener listener)
    {
        // Listeners are held in an EventListenerList as class/listener pairs.
        configListeners.add(BooleanStateListener.class, listener);
    }

    public void removeConfigListener(BooleanStateListener listener)
    {
        configListeners.remove(BooleanStateListener.class, listener);
    }

    /**
     * Calls onToggle on every registered listener.
     */
    protected void fireConfigChanging(BooleanStateEvent event)
    {
        Object[] listeners = configListeners.getListenerList();

        // This walks the pair array from the end, two slots at a time, so the most recently added
        // listener is notified first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == BooleanStateListener.class)
                ((BooleanStateListener)listeners[i + 1]).onToggle(event);
    }

    /**
     * Calls onSet on every registered listener.
     */
    protected void fireConfigChanged(BooleanStateEvent event)
    {
        Object[] listeners = configListeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == BooleanStateListener.class)
                ((BooleanStateListener)listeners[i + 1]).onSet(event);
    }

    /**
     * Calls onClear on every registered listener.
     */
    protected void fireConfigPreview(BooleanStateEvent event)
    {
        Object[] listeners = configListeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == BooleanStateListener.class)
                ((BooleanStateListener)listeners[i + 1]).onClear(event);
    }
}
