/*
 * Builds the accessibility settings page: two on/off radio pairs, one for edit buffer padding and
 * one for the large selection list, each followed by a description with the information icon, and
 * then a link back to the overview page. The constructor lays out the controls first and registers
 * them second, because registration reads the button fields that the layout step assigns.
 * loadConfig selects one button of each pair from boolean keys in the "accessibility" section, and
 * saveConfig writes the selection back as the strings "true" or "false".
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class AccessibilityOptions extends Page {

    private JRadioButton editPaddingOn;
    private JRadioButton editPaddingOff;
    private JRadioButton largeSelectionOn;
    private JRadioButton largeSelectionOff;

    public AccessibilityOptions() {
        createSpacer();
        // Must run after createSpacer, because until then all four button fields are still null.
        registerButtons();
    }

    private void createSpacer() {
        addSpacer();
        addHeading(resources.getString("Accessibility.Title"));
        addSpacer();

        editPaddingOn = new JRadioButton(resources
                .getString("Accessibility.EditBufferPaddingEnabled"));
        editPaddingOff = new JRadioButton(resources
                .getString("Accessibility.EditBufferPaddingDisabled"));
        addButtonGroup(resources.getString("Accessibility.EditBufferPaddingTitle"),
                new AbstractButton[] { editPaddingOn, editPaddingOff });

        addDescription(resources.getString("Accessibility.EditBufferPaddingDescription"),
               UIManager.getIcon("OptionPane.informationIcon"));

        addSpacer();

        addSpacer();
        largeSelectionOn = new JRadioButton(resources
                .getString("Accessibility.LargeSelectionListEnabled"));
        largeSelectionOff = new JRadioButton(resources
                .getString("Accessibility.LargeSelectionListDisabled"));
        addButtonGroup(resources.getString("Accessibility.LargeSelectionListTitle"),
                new AbstractButton[] { largeSelectionOn, largeSelectionOff});

        addDescription(resources.getString("Accessibility.LargeSelectionListDescription"),
                UIManager.getIcon("OptionPane.informationIcon"));

        addSpacer();
        addSpacer();
        // The close event carries OverviewOptions' class name, which is the card name ConfigPanel
        // gives that page, so the link leads back to the overview card.
        addButton("\u00AB " + resources.getString("Accessibility.OverviewLink"),
                        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireClosed(OverviewOptions.class.getName());
            }
        });
        addSpacer();
    }

    /**
     * Registers each option button with the page.
     */
    private void registerButtons() {
        registerListener(editPaddingOn);
        registerListener(editPaddingOff);
        registerListener(largeSelectionOn);
        registerListener(largeSelectionOff);
    }

    @Override
    protected void loadConfig(Config config) {
        // Each pair always ends with one button selected, since any value for which getBoolean
        // returns false selects the Off button.
        if (config.getBoolean("accessibility", "edit.buffer.padding")) {
            editPaddingOn.setSelected(true);
        } else {
            editPaddingOff.setSelected(true);
        }
        if (config.getBoolean("accessibility", "large.selection.list")) {
            largeSelectionOn.setSelected(true);
        } else {
            largeSelectionOff.setSelected(true);
        }
    }

    @Override
    protected void saveConfig(Config config) {
        // Edit buffer padding
        if (editPaddingOn.isSelected()) {
            config.setValue("accessibility", "edit.buffer.padding", "true");
        } else if (editPaddingOff.isSelected()) {
            config.setValue("accessibility", "edit.buffer.padding", "false");
        }
        if (largeSelectionOn.isSelected()) {
            config.setValue("accessibility", "large.selection.list", "true");
        } else if (largeSelectionOff.isSelected()) {
            config.setValue("accessibility", "large.selection.list", "false");
        }
    }

}
