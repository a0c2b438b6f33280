/*
 * Syncs a RangeSliderPanel's slider from its formatted field when the field's value changes, then
 * fires a NumericEvent with the panel's current value.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.NumericEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class FieldPropertyListener implements PropertyChangeListener {
	final RangeSliderPanel owner;

	FieldPropertyListener(RangeSliderPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The slider moves only for a valid edit, but the event fires either way. Without a
		// converter the text is parsed as a plain int.
		if (owner.valueField.isEditValid()) {
			// update slider
			if (owner.converter == null) {
				owner.slider.setValue(Integer.parseInt(
						owner.valueField.getText()));
			} else {
				owner.slider.setValue(owner.converter.rangeToValue(owner.valueField.getText()));
			}
		}

		NumericEvent ne = new NumericEvent(owner,
				owner.getValue());
		owner.fireValueChanged(ne);
	}

}
