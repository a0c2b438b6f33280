/*
 * Copies a RangeSliderPanel's slider position into its formatted field, converted when a converter
 * is set, and then fires a NumericEvent with the panel's current value.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.NumericEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {
	final RangeSliderPanel owner;
	
	SliderChangeListener(RangeSliderPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		// update fields
		int rawSliderValue = owner.slider.getValue();

		if (owner.converter == null) {
			Integer value = new Integer(rawSliderValue);
			// Setting the field value fires its "value" property change, which
			// FieldPropertyListener also handles.
			owner.valueField.setValue(value);
		} else {
			owner.valueField.setValue(owner.converter.numberFromValue(rawSliderValue));
		}

		NumericEvent ne = new NumericEvent(owner,
				owner.getValue());
		owner.fireValueChanged(ne);

	}

}
