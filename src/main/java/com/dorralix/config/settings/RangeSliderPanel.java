/*
 * Panel combining a labeled formatted number field and a slider over the same range, with the
 * field and slider kept in sync by SliderChangeListener and FieldPropertyListener. Both listeners
 * fire NumericEvents to registered NumericListeners. Without a RangeModel converter, slider
 * positions are shown as plain integers. With one, the converter turns positions into one-decimal
 * numbers for display and turns field text back into positions.
 */
package com.dorralix.config.settings;

import com.dorralix.config.events.NumericEvent;
import com.dorralix.config.events.NumericListener;

import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.NumberFormatter;

public class RangeSliderPanel extends JPanel {

	protected EventListenerList listeners = new EventListenerList();

	private JLabel nameLabel;
	private JLabel maxLabel;
	private JLabel minLabel;

	JFormattedTextField valueField = null;
	JSlider slider;
	/**
	 * Null means slider positions are shown and returned as plain integers.
	 */
	RangeModel converter;

	private ChangeListener sliderListener = new SliderChangeListener(this);

	PropertyChangeListener fieldListener = new FieldPropertyListener(this);

	public RangeSliderPanel(String name, int min, int max, int value, int majorTickSpacing,
			String minLabel, String maxLabel) {
		this(name, min, max, value, majorTickSpacing, minLabel, maxLabel, null);
	}

	public RangeSliderPanel(String name, int min, int max, int value, int majorTickSpacing,
			String minLabel, String maxLabel, RangeModel converter) {

		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		valueField = null;

		this.converter = converter;

		// The integer formatter bounds typed values to [min, max]. Invalid text may be typed, and
		// each valid edit commits at once, which fires the "value" property change that
		// FieldPropertyListener watches.
		if (converter == null) {

			NumberFormat f = NumberFormat.getIntegerInstance();
			NumberFormatter formatter = new NumberFormatter(f);
			formatter.setCommitsOnValidEdit(true);
			formatter.setAllowsInvalid(true);
			formatter.setMinimum(new Integer(min));
			formatter.setMaximum(new Integer(max));
			valueField = new JFormattedTextField(formatter);
			valueField.setColumns(4);

			valueField.setValue(new Integer(value));
		} else {

			// With a converter the field shows one decimal place, bounded by the converter's
			// values for the slider ends.
			NumberFormatter formatter = new NumberFormatter(new DecimalFormat("0.0"));
			formatter.setCommitsOnValidEdit(true);
			formatter.setAllowsInvalid(true);
			formatter.setMinimum(converter.comparableFromValue(min));
			formatter.setMaximum(converter.comparableFromValue(max));
			valueField = new JFormattedTextField(formatter);
			valueField.setColumns(4);

			valueField.setValue(converter.numberFromValue(value));
		}

		valueField.setBorder(null);

		JPanel p = new JPanel();
		nameLabel = new JLabel(name + ":");
		p.add(nameLabel);
		p.add(valueField);
		add(p);

		slider = new CompatSlider(min, max);

		slider.setMajorTickSpacing(majorTickSpacing);
		slider.setPaintTicks(true);
		slider.setPaintTrack(true);
		// Snapping to ticks applies only with a converter; integer sliders move in single steps.
		slider.setSnapToTicks(converter != null);

		// Set before any listener is attached, so the initial value fires no NumericEvent.
		slider.setValue(value);

		Hashtable labelTable = new Hashtable();

		this.minLabel = new JLabel(minLabel);
		this.maxLabel = new JLabel(maxLabel);

		// Only the two ends get labels, placed at the min and max slider positions.
		labelTable.put(new Integer(min), this.minLabel);
		labelTable.put(new Integer(max), this.maxLabel);

		slider.setLabelTable(labelTable);
		slider.setPaintLabels(true);

		// add listeners to keep slider and field in sync
		slider.addChangeListener(sliderListener);
		// The field listener watches only the "value" property, so it runs on committed edits
		// rather than on each keystroke.
		valueField.addPropertyChangeListener("value", fieldListener);

		add(slider);

	}

	// methods to maintain list of listeners and send events
	// to them as are required

	public void addValueChangeListener(NumericListener l) {
		listeners.add(NumericListener.class, l);
	}

	public void removeValueChangeListener(NumericListener l) {
		listeners.remove(NumericListener.class, l);
	}

	protected void fireValueChanged(NumericEvent e) {
		// guaranteed to return a non-null array
		Object[] lis = this.listeners.getListenerList();
		// process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lis.length - 2; i >= 0; i -= 2) {
			if (lis[i] == NumericListener.class) {
				((NumericListener) lis[i + 1]).onNumericChanged(e);
			}
		}
	}

	/**
	 * Without a converter this returns the raw slider position as an Integer; otherwise it returns
	 * the converter's number for that position.
	 */
	public Number getValue() {

		if (this.converter == null) {
			return new Integer(slider.getValue());
		}

		return this.converter.numberFromValue(slider.getValue());
	}

	/**
	 * Takes a raw slider position; the slider's change listener then updates the field and fires a
	 * NumericEvent.
	 */
	public void setValue(int val) {

		slider.setValue(val);
	}

	/**
	 * Disabling the panel also disables each child control explicitly.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		nameLabel.setEnabled(enabled);
		minLabel.setEnabled(enabled);
		maxLabel.setEnabled(enabled);

		slider.setEnabled(enabled);
		valueField.setEnabled(enabled);
	}
}
