/*
 * Turns edits from the editor's input widgets into string values. Each value is passed to the
 * editor's setPropertyValue, together with the source widget and the editor's currently selected
 * property. One relay can listen to text fields, combo boxes, range sliders, path choosers and
 * color choosers. Each callback checks the type of the event source and silently ignores any other
 * source.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.NotifyEvent;
import com.dorralix.config.events.NotifyListener;
import com.dorralix.config.events.NumericEvent;
import com.dorralix.config.events.NumericListener;
import com.dorralix.config.events.StateEvent;
import com.dorralix.config.events.StateListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/****************************************************************************
 * Module	com.dorralix.config.settings.ConfigEventRelay
 *
 * Receives relayed events from panels in the configuration editor and passes them on.
 *****************************************************************************/

class ConfigEventRelay implements StateListener, NumericListener, NotifyListener, ActionListener, ItemListener
{
    final ConfigEditor editor;

    ConfigEventRelay(final ConfigEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();

        // JTextField fires an action event when the user presses Enter, so the value is stored
        // then and not on every keystroke.
        if (source instanceof JTextField) {
            final JTextField textField = (JTextField)source;
            final String value = textField.getText();
            editor.setPropertyValue(textField, editor.selectedProperty, value);
        }
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {
        final Object source = event.getSource();

        // Changing a combo box selection fires DESELECTED for the old item and SELECTED for the
        // new one. Only SELECTED is passed on, so the old value is never written.
        if (source instanceof JComboBox && event.getStateChange() == ItemEvent.SELECTED) {
            final JComboBox selection = (JComboBox)source;
            final String value = event.getItem().toString();
            editor.setPropertyValue(selection, editor.selectedProperty, value);
        }
    }

    @Override
    public void onNumericChanged(final NumericEvent event) {
        final Object source = event.getSource();

        if (source instanceof RangeSliderPanel) {
            final RangeSliderPanel slider = (RangeSliderPanel)source;
            // getValue returns an object, and its toString text becomes the property value.
            final String value = slider.getValue().toString();
            editor.setPropertyValue(slider, editor.selectedProperty, value);
        }
    }

    @Override
    public void onStateChanged(final StateEvent event) {
        final Object source = event.getSource();

        if (source instanceof PathChooserPanel) {
            final PathChooserPanel pathBox = (PathChooserPanel)source;
            final String value = pathBox.getPath();
            editor.setPropertyValue(pathBox, editor.selectedProperty, value);
        }
    }

    @Override
    public void onNotify(final NotifyEvent event) {
        final Object source = event.getSource();

        if (source instanceof ColorChooserPanel) {
            final ColorChooserPanel colorBox = (ColorChooserPanel)source;
            // Colors are stored as text through ConfigEditor.toHex, so every value this relay
            // sends to the editor is a string.
            final String value = ConfigEditor.toHex(colorBox.getColor());
            editor.setPropertyValue(colorBox, editor.selectedProperty, value);
        }
    }
}
