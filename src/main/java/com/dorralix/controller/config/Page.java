package com.dorralix.controller.config;

import com.dorralix.config.Config;
import com.dorralix.config.events.NotifyEvent;
import com.dorralix.config.events.NotifyListener;
import com.dorralix.config.events.NumericEvent;
import com.dorralix.config.events.NumericListener;
import com.dorralix.config.settings.RangeSliderPanel;
import com.dorralix.config.settings.ColorChooserPanel;
import com.dorralix.controller.config.events.PageEvent;
import com.dorralix.controller.config.events.PageListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Abstract base panel for a config page.
 * 
 * To use this class, subclass it and add page components in the constructor.
 * 
 * Your class can also call other helpful methods of this class to initialize the page. Components passed to
 * registerListener() share general listeners that catch value changes in the page and dispatch a
 * "value-changed" page event, so value change events do not need to be handled manually by the page
 * author.
 */
public abstract class Page extends JPanel {
	/**
	 * Last dimension = vertical
	 */
	private Dimension spacerSize = new Dimension(25, 10);
	private Dimension labelSize = new Dimension(180, 30);
	private Dimension gapSize = new Dimension(10, 20);

	private EventListenerList listeners = new EventListenerList();

	/**
	 * Anonymous handlers below pass this as the event source, because inside them this refers to
	 * the handler, not the page.
	 */
	Page self = this;
	
	private List buttons = new ArrayList();

	/**
	 * Used to set resource strings. 
	 */
	protected ResourceBundle resources;

	/**
	 * Used to respond to button clicks.
	 */
	private ActionListener actionHandler = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			dispatchOpened(new PageEvent(self, "value-changed"));
		}
	};

	private ItemListener itemHandler = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			// A combo box change fires DESELECTED for the old item and SELECTED for the new one,
			// so filtering on SELECTED gives one value-changed event per change.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				dispatchOpened(new PageEvent(self, "value-changed"));
			}
		}
	};

	private NumericListener changeHandler = new NumericListener() {
		public void onNumericChanged(NumericEvent evt) {
			PageEvent pageEvent = new PageEvent(self, "value-changed");
			dispatchOpened(pageEvent);
		}
	};

	private NotifyListener stateHandler = new NotifyListener() {
		public void onNotify(NotifyEvent event) {
			dispatchOpened(new PageEvent(self, "value-changed"));
		}
	};


	/**
	 * Creates a config page. Adds a BoxLayout to the panel. 
	 * Sets resources based on package name.
	 */
	public Page() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The bundle is looked up from the concrete subclass's package, e.g. a subclass in a.b
		// loads a.b.Resources. getBundle throws MissingResourceException when it is absent.
		String resourcePath = this.getClass().getPackage().getName() + ".Resources";
		resources = ResourceBundle.getBundle(resourcePath);
	}

	/**
	 * Adds a button. The buttons of a page are always the same dimension (the max width of all buttons of the page).
	 */
	protected void addEqualSizedButton(JButton button) {
		// The list only grows, so every button ever added keeps being resized to the current
		// widest one.
		buttons.add(button);

		// update
		Dimension max = new Dimension();
		Iterator i = buttons.iterator();
		while (i.hasNext()) {
			JButton b = (JButton) i.next();
			Dimension preferred = b.getPreferredSize();
			if (preferred.width > max.width) {
				// This takes the whole preferred size of the widest button, so its height is also
				// applied to all buttons.
				max = preferred;
			}
		}

		i = buttons.iterator();
		while (i.hasNext()) {
			JButton b = (JButton) i.next();
			// Pinning preferred, maximum and minimum together stops BoxLayout from stretching or
			// shrinking the buttons.
			b.setPreferredSize(max);
			b.setMaximumSize(max);
			b.setMinimumSize(max);
		}		
	}

	/**
	 * Used by subclasses to fire the page opened event.
	 * @param parameter Sent with the event.
	 */
	protected void fireOpened(String parameter) {
		dispatchClosed(new PageEvent(self, parameter));
	}

	/**
	 * Used by subclasses to fire the page closed event.
	 * @param parameter Sent with the event.
	 */
	protected void fireClosed(String parameter) {
		dispatchSaved(new PageEvent(self, parameter));
	}

	/**
	 * Used by subclasses to fire the page saved event.
	 * @param parameter Sent with the event.
	 */
	protected void fireSaved(String parameter) {
		dispatchReset(new PageEvent(self, parameter));
	}

	/**
	 * Adds an event listener.
	 */
	public void addPageListener(PageListener l) {
		listeners.add(PageListener.class, l);
	}

	/**
	 * Removes an event listener.
	 */
	public void removePageListener(PageListener l) {
		listeners.remove(PageListener.class, l);
	}

	/**
	 * Dispatches to all listeners.
	 */
	protected void dispatchOpened(PageEvent e) {
		// The listener list holds pairs of (class, listener), so the loop steps by 2 from the last
		// pair. The most recently added listener is notified first.
		Object[] all = listeners.getListenerList();    
		for (int i = all.length-2; i>=0; i-=2) {
			if (all[i]==PageListener.class) {
				((PageListener)all[i+1]).pageCreated(e);
			}              
		}
	}

	/**
	 * Dispatches to all listeners.
	 */
	protected void dispatchClosed(PageEvent e) {
		Object[] all = listeners.getListenerList();    
		for (int i = all.length-2; i>=0; i-=2) {
			if (all[i]==PageListener.class) {
				((PageListener)all[i+1]).pageRenamed(e);
			}              
		}
	}

	/**
	 * Dispatches to all listeners.
	 */
	protected void dispatchSaved(PageEvent e) {
		Object[] all = listeners.getListenerList();    
		for (int i = all.length-2; i>=0; i-=2) {
			if (all[i]==PageListener.class) {
				((PageListener)all[i+1]).pageLoaded(e);
			}              
		}
	}

	/**
	 * Dispatches to all listeners.
	 */
	protected void dispatchReset(PageEvent e) {
		Object[] all = listeners.getListenerList();    
		for (int i = all.length-2; i>=0; i-=2) {
			if (all[i]==PageListener.class) {
				((PageListener)all[i+1]).pageRemoved(e);
			}              
		}
	}


	/**
	 * Adds a general listener, so that appropriate event dispatching can occur when
	 * the user interacts with common components (buttons, combo boxes, sliders, color choosers). 
	 */
	protected void registerListener(Object obj) {
		// AbstractButton is tested first, so toggle, check and radio buttons all get the action
		// handler.
		if (obj instanceof AbstractButton) {
			AbstractButton button = (AbstractButton) obj;
			button.addActionListener(actionHandler);
		} else if (obj instanceof JComboBox) {
			JComboBox comboBox = (JComboBox) obj;
			comboBox.addItemListener(itemHandler);
		} else if (obj instanceof RangeSliderPanel) {
			RangeSliderPanel panel = (RangeSliderPanel) obj;
			panel.addValueChangeListener(changeHandler);
		} else if (obj instanceof ColorChooserPanel) {
			ColorChooserPanel panel = (ColorChooserPanel) obj;
			panel.addColorListener(stateHandler);
		} else {
			// Any other type throws, including null, since instanceof is false for null.
			throw new IllegalArgumentException("Cannot register " + obj);
		}
	}



	/**
	 * Loads the page's data from the configuration.
	 * @param config
	 */
	protected abstract void loadConfig(Config config);

	/**
	 * Saves the page's data to the configuration.
	 * @param config
	 */
	protected abstract void saveConfig(Config config);



	/**
	 * Adds a header to the page.
	 * @param label
	 */
	protected void addHeading(String label) {
		JLabel component = Utilities.createAntialiasedLabel(label);
		Font font = new Font("SansSerif",  Font.PLAIN, 20);
		component.setFont(font);
		JPanel headerPanel = new JPanel();
		headerPanel.add(component);
		add(headerPanel);
	}

	/**
	 * Adds a paragraph of description to the page.
	 * @param description
	 */
	protected void addDescription(String description, Icon icon) {
		DescriptionPanel panel = new DescriptionPanel(description, icon);
		// Fixed preferred, minimum and maximum sizes keep the vertical BoxLayout from stretching
		// the description.
		panel.setPreferredSize(new Dimension(300, 75));
		panel.setMinimumSize(new Dimension(300, 75));
		panel.setMaximumSize(new Dimension(300, 75));
		add(panel);
	}

	/**
	 * Adds a button to the page. Use this for a button that launches some behavior on press.
	 * @param buttonTitle Text on the button.
	 * @param listener Tells what to do when pressed.
	 */
	protected void addButton(String buttonTitle, ActionListener listener) {
		JPanel viewPanel = new JPanel();
		JButton viewButton = new JButton(buttonTitle);
		addEqualSizedButton(viewButton);
		viewButton.addActionListener(listener);
		viewPanel.add(viewButton);
		add(viewPanel);
	}

	/**
	 * Add a radio button group
	 * @param name
	 * @param myButtons
	 */
	protected void addButtonGroup(String name, AbstractButton[] myButtons) {
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.Y_AXIS));
		ButtonGroup group = new ButtonGroup();
		// An empty array yields a labeled section with no controls. The ButtonGroup makes
		// selection among the buttons mutually exclusive.
		int nbuttons = myButtons.length;
		for (int i = 0; i < nbuttons; i++) {
			viewPanel.add(myButtons[i]);
			group.add(myButtons[i]);
			// Only JButton instances are equal-sized. Radio and check buttons keep their own size.
			if (myButtons[i] instanceof JButton) {
				addEqualSizedButton((JButton) myButtons[i]);				
			}
		}

		JPanel sectionPanel = new JPanel();
		sectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		sectionPanel.add(viewPanel);

		addSection(name, sectionPanel);
	}

	/**
	 * Adds a labeled section to the page.
	 * @param name The label of the panel.
	 * @param sectionPanel A panel with the controls in it.
	 */
	protected void addSection(String name, JPanel sectionPanel) {
		add(createSection(name, sectionPanel));
	}

	/**
	 * Adds a spacer to the page.
	 */
	protected void addSpacer() {
		add(createSpacer());
	}


	/**
	 * Creates a section.
	 */
	private JPanel createSection(String name, JPanel panel) {
		JPanel sectionPanel = new JPanel();
		sectionPanel.setLayout(new BorderLayout());

		// add the name panel
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// A fixed 180-pixel label width in the WEST slot lines up the controls of every section.
		namePanel.setPreferredSize(labelSize);
		namePanel.add(new JLabel(name));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(namePanel, BorderLayout.CENTER);

		JPanel spacerPanel = new JPanel();
		spacerPanel.setPreferredSize(spacerSize);
		topPanel.add(spacerPanel, BorderLayout.EAST);

		sectionPanel.add(topPanel, BorderLayout.WEST);
		sectionPanel.add(panel, BorderLayout.CENTER);
		return sectionPanel;
	}

	/**
	 * Creates a spacer panel.
	 */
	private JPanel createSpacer() {
		JPanel spacer = new JPanel();
		// In the page's vertical BoxLayout the 20-pixel height is the gap between rows.
		spacer.setPreferredSize(gapSize);
		return spacer;
	}



}
