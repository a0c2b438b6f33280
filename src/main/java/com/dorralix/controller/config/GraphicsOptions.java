/*
 * Builds the graphics settings page: a blank or striped background choice, a window transparency
 * slider, and on/off pairs for ink, pattern animation and animation freezing, ending with a link
 * back to the overview page. Controls are created in createSpacer and then registered, so
 * registration sees fields that are already assigned. loadConfig maps the "keyboard" section's
 * background file name and opacity, and the "feedback" section's booleans, onto the controls;
 * saveConfig writes them back as strings.
 */
package com.dorralix.controller.config;

import com.dorralix.config.Config;
import com.dorralix.config.settings.RangeSliderPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GraphicsOptions extends Page {

    private AbstractButton backgroundBlank;
    private AbstractButton backgroundStriped;
    private RangeSliderPanel opacitySlider;
    private AbstractButton animOn, animOff;
    private AbstractButton inkOn, inkOff;
    private AbstractButton freezeOn, freezeOff;

    public GraphicsOptions() {
        createSpacer();
        // Must follow createSpacer, which assigns every field this step registers.
        registerButtons();
    }

    private void createSpacer() {
        addSpacer();
        addHeading(resources.getString("Graphics.Title"));
        addSpacer();

        backgroundBlank = new JRadioButton(resources
                .getString("Graphics.BackgroundBlank"));
        backgroundStriped = new JRadioButton(resources
                .getString("Graphics.BackgroundVideoStripes"));
        addButtonGroup(resources.getString("Graphics.BackgroundTitle"), new AbstractButton[] { backgroundBlank,
                backgroundStriped });
        addSpacer();
        JPanel p = new JPanel();
        // Inside a left-aligned FlowLayout the slider keeps its preferred width instead of
        // stretching across the section.
        p.setLayout(new FlowLayout(FlowLayout.LEFT));
        opacitySlider = new RangeSliderPanel(resources.getString("Graphics.WindowTransparencySliderLabel"), 0, 100, 0, 10,
                "0", "100", null);
        p.add(opacitySlider);
        addSection(resources.getString("Graphics.WindowTransparencyTitle"), p);
        addSpacer();
        inkOn = new JRadioButton(resources.getString("Graphics.InkEnabled"));
        inkOff = new JRadioButton(resources.getString("Graphics.InkDisabled"));
        addButtonGroup(resources.getString("Graphics.InkEnabledTitle"), new AbstractButton[] { inkOn, inkOff });
        addSpacer();
        animOn = new JRadioButton(resources.getString("Graphics.AnimEnabled"));
        animOff = new JRadioButton(resources.getString("Graphics.AnimDisabled"));
        addButtonGroup(resources.getString("Graphics.AnimEnabledTitle"), new AbstractButton[] { animOn, animOff });
        addSpacer();
        freezeOn = new JRadioButton(resources.getString("Graphics.FreezeEnabled"));
        freezeOff = new JRadioButton(resources.getString("Graphics.FreezeDisabled"));
        addButtonGroup(resources.getString("Graphics.FreezeEnabledTitle"), new AbstractButton[] { freezeOn, freezeOff });
        addSpacer();
        // The close event names OverviewOptions' class, matching the card name ConfigPanel gives
        // that page.
        addButton("\u00AB " + resources.getString("Graphics.OverviewLink"),
                        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireClosed(OverviewOptions.class.getName());
            }
        });
        addSpacer();
    }

    /**
     * Registers each option control with the page.
     */
    private void registerButtons() {
        registerListener(backgroundBlank);
        registerListener(backgroundStriped);
        registerListener(opacitySlider);
        registerListener(inkOn);
        registerListener(inkOff);
        registerListener(animOn);
        registerListener(animOff);
        registerListener(freezeOn);
        registerListener(freezeOff);
    }

    @Override
    protected void loadConfig(Config config) {
        // Matching ignores case, so "BG_BLANK.PNG" selects Blank and is saved back as
        // "bg_blank.png". Any other file name selects neither button, and saveConfig then leaves
        // the background key unchanged.
        if (config.getValue("keyboard", "background").equalsIgnoreCase("bg_blank.png")) { //$NON-NLS-1$
            backgroundBlank.setSelected(true);
        } else if (config.getValue("keyboard", "background").equalsIgnoreCase("bg_striped.png")) { //$NON-NLS-1$
            backgroundStriped.setSelected(true);
        }
        // The value is read as an int and saved back through Integer.toString, so 40 round-trips
        // as "40".
        opacitySlider.setValue(config.getInt("keyboard", "opacity"));
        // Each feedback pair always gets one selection, because whatever getBoolean treats as
        // false selects the Off button.
        if (config.getBoolean("feedback", "show.ink")) {
            inkOn.setSelected(true);
        } else {
            inkOff.setSelected(true);
        }
        if (config.getBoolean("feedback", "animate.patterns")) {
            animOn.setSelected(true);
        } else {
            animOff.setSelected(true);
        }
        if (config.getBoolean("feedback", "freeze.animation")) {
            freezeOn.setSelected(true);
        } else {
            freezeOff.setSelected(true);
        }
    }

    @Override
    protected void saveConfig(Config config) {
        // The lowercase names written here are the ones loadConfig compares against.
        if (backgroundBlank.isSelected()) {
            config.setValue("keyboard", "background", "bg_blank.png");
        } else if (backgroundStriped.isSelected()) {
            config.setValue("keyboard", "background", "bg_striped.png");
        }
        // Unlike the radio pairs, the opacity is written on every save.
        config.setValue("keyboard", "opacity", Integer.toString(opacitySlider
                .getValue().intValue()));
        // As with the background, a pair with neither button selected leaves its key unchanged.
        if (inkOn.isSelected()) {
            config.setValue("feedback", "show.ink", "true");
        } else if (inkOff.isSelected()) {
            config.setValue("feedback", "show.ink", "false");
        }
        if (animOn.isSelected()) {
            config.setValue("feedback", "animate.patterns", "true");
        } else if (animOff.isSelected()) {
            config.setValue("feedback", "animate.patterns", "false");
        }
        if (freezeOn.isSelected()) {
            config.setValue("feedback", "freeze.animation", "true");
        } else if (freezeOff.isSelected()) {
            config.setValue("feedback", "freeze.animation", "false");
        }
    }
}
