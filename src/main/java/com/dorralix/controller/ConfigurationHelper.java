package com.dorralix.controller;

import com.dorralix.canvas.DorraLixCanvas;
import com.dorralix.config.Config;
import com.dorralix.canvas2.WritingCanvas;
import com.dorralix.keyboard.model.CandidatePopup;

import java.awt.Dimension;

/**
 * Applies certain configuration settings to the state of the application.
 */
public class ConfigurationHelper {

    /**
     * Both sizes share a width of 200; padding only raises the height from 70 to 120.
     */
    private static final Dimension SMALL_SIZE = new Dimension(200, 70);
    private static final Dimension LARGE_SIZE = new Dimension(200, 120);

    /**
     * Sets the preferred size of the edit buffer, taller when the edit buffer
     * padding is enabled.
     */
    public static void setEditBufferSize(Config config, WritingCanvas canvas) {
        if (config.getBoolean("accessibility", "edit.buffer.padding")) {
            canvas.setPreferredSize(LARGE_SIZE);
        } else {
            canvas.setPreferredSize(SMALL_SIZE);
        }
    }

    /**
     * Currently does nothing.
     */
    public static void applyUnusedSetting(Config config, DorraLixCanvas canvas) {
    }

    /**
     * Sets the static size of the selection list items in the popup, for large
     * text.
     */
    public static void applyLargeSelectionSetting(Config config) {
        // The flag is set on every call, so turning the setting off also resets a list that was
        // enlarged before.
        if (config.getBoolean("accessibility", "large.selection.list")) {
            CandidatePopup.setLargeItems(true);
        } else {
            CandidatePopup.setLargeItems(false);
        }
    }
}
