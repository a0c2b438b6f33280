/*
 * Builds a Swing split pane with two sides: a tree of config sections and property names on the
 * left, filtered by access level, and an editor for the selected property on the right. The editor
 * works on the object returned by the given config's clone(). buildTreeModel filters, sorts and
 * groups the properties, and it refills nodeSections and nodeAccessLevels, which selectNode,
 * getAccessLevel and the tree renderer read. Per-property editors report to the shared
 * editorEventHandler. setPropertyValue validates a value, stores it in the config and notifies
 * ConfigChangeListeners. Changing the config or filter level rebuilds the tree. After dispose the
 * fields are null and the editor cannot be reused.
 */
package com.dorralix.config.settings;

import com.dorralix.config.Property;
import com.dorralix.config.RangeProperty;
import com.dorralix.config.events.ConfigChangeEvent;
import com.dorralix.config.events.ConfigChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ConfigEditor {

	// enum like types

	public static final int LEVEL_BASIC = 0x01;
	public static final int LEVEL_ADVANCED = 0x02;
	public static final int LEVEL_DEBUG = 0x04;
	public static final int LEVEL_SYSTEM = 0x08;

	// UI
	private final static int VERTICAL_SCROLLBAR_POLICY = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;

	/**
	 * Combo entries for the filter levels; createFilterCombo offers them in this order, up to the
	 * current level.
	 */
	private final static String LABEL_BASIC = "Basic";
	private final static String LABEL_ADVANCED = "Advanced";
	private final static String LABEL_DEBUG = "Debug";
	private final static String LABEL_SYSTEM = "System";

	private JSplitPane splitPane;

	JTree tree;
	private JScrollPane treeScroll;

	private JPanel detailPanel;
	private JScrollPane detailScroll;

	private JPanel contentPanel = new JPanel();

	private com.dorralix.config.Config config;
	/**
	 * Maps each section tree node to a map from property name to Property, so selectNode can find
	 * the property for a clicked leaf.
	 */
	private Map nodeSections = new HashMap();

	private EventListenerList listeners = new EventListenerList();

	/* filter level */
	private int filterLevel = 2;

	/**
	 * Set by selectNode to the property whose editor is currently shown.
	 */
	Property selectedProperty = null;

	/* --- UI --- */

	private TreeSelectionListener treeSelectionListener = new CategorySelectionListener(this);

	/* Handles action events for individual components */
	private ConfigEventRelay editorEventHandler = new ConfigEventRelay(this);
	private ItemListener filterListener = new LevelItemListener(this);

	/**
	 * One converter shared by every range editor; createRangeEditor points its range at the
	 * property being edited.
	 */
	private RangeSliderModel rangeHolder = new RangeSliderModel();

	/**
	 * Maps each property leaf node to an Integer holding its highest access bit (1, 2, 4 or 8, or
	 * -1 for none); section nodes get no entry.
	 */
	private Map nodeAccessLevels = new HashMap();

	private Comparator comparator = new PropertyComparator(this);
	private CategoryCellRenderer cellRenderer = new CategoryCellRenderer(this);

	/** Creates a new editor with a given filter level. */
	public ConfigEditor(com.dorralix.config.Config config, int filterLevel) {
		if (config == null) {
			throw new NullPointerException("config cannot be null");
		}
		checkFilterLevel(filterLevel);

		// The field holds what clone() returns, not the argument, so setValue calls later in this
		// class go to that object.
		this.config = (com.dorralix.config.Config) config.clone();
		this.filterLevel = filterLevel;

		// buildLayout must run after filterLevel is assigned, because createFilterCombo reads
		// getFilterLevel() to pick the initial selection.
		buildLayout(filterLevel);
	}

	/**
	 * Accepts exactly one of the four single-bit levels; combined masks such as 3 are rejected
	 * with IllegalArgumentException.
	 */
	private void checkFilterLevel(final int filterLevel) {
		if (filterLevel == LEVEL_BASIC || filterLevel == LEVEL_ADVANCED || filterLevel == LEVEL_DEBUG
				|| filterLevel == LEVEL_SYSTEM) {
			// ok
		} else {
			throw new IllegalArgumentException("Invalid filterLevel " + filterLevel);
		}
	}

	/**
	 * Gets a reference to the config which the editor edits. This is a copy of the config given to the constructor or to setConfig.
	 * @return a reference to the config being edited
	 */
	public com.dorralix.config.Config getConfig() {
		return config;
	}

	/**
	 * Sets a config to be used for editing
	 * @param config
	 *            the config to use, cannot be null
	 */
	public void setConfig(final com.dorralix.config.Config config) {
		// No null check here: a null config fails on clone() with a NullPointerException. The tree
		// is rebuilt from the new copy at the current filter level.
		this.config = (com.dorralix.config.Config) config.clone();

		refreshTree();
	}

	/**
	 * Sets the current filter level.
	 * @param level
	 *            the new filter level, one of LEVEL_BASIC, LEVEL_ADVANCED, LEVEL_DEBUG or LEVEL_SYSTEM.
	 */
	public void setFilterLevel(final int level) {
		// Validates before storing, so an invalid level leaves both the field and the tree
		// unchanged.
		checkFilterLevel(level);

		this.filterLevel = level;
		refreshTree();
	}

	/** Gets the current filter level. */
	public int getFilterLevel() {
		return this.filterLevel;
	}

	public void addConfigChangeListener(final ConfigChangeListener listener) {
		this.listeners.add(ConfigChangeListener.class, listener);
	}

	public void removeConfigChangeListener(final ConfigChangeListener listener) {
		this.listeners.remove(ConfigChangeListener.class, listener);
	}

	/**
	 * The EventListenerList array holds pairs of {class, listener}, so the loop starts at length -
	 * 2 and steps by two. Listeners run in reverse order of registration.
	 */
	protected void fireConfigChanged(final ConfigChangeEvent e) {
		// guaranteed to return a non-null array
		final Object[] lis = this.listeners.getListenerList();
		// process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = lis.length - 2; i >= 0; i -= 2) {
			if (lis[i] == ConfigChangeListener.class) {
				((ConfigChangeListener) lis[i + 1]).onConfigChanged(e);
			}
		}
	}

	/**
	 * Applies a value typed or picked in editor component c. The value must pass the property's
	 * isValidValue check and be accepted by config.setValue. If either check fails, the component
	 * is reset to the value the config still holds.
	 */
	void setPropertyValue(final JComponent c, final com.dorralix.config.Property property,
			final String value) {

		// Captured before any change so the fired event can report both the old and the new value.
		final String oldValue = property.getValue();
		boolean ok = property.isValidValue(value);
		// Short-circuit: the config is only asked to store the value when the property accepts it.
		ok = ok && this.config.setValue(property.getSection(), property.getName(), value);

		if (ok) {
			property.setValue(value);
			this.config.setValue(property.getSection(), property.getName(), value);
			System.out.println("new value: " +
					this.config.getValue(property.getSection(), property.getName()));
			fireConfigChanged(
					new ConfigChangeEvent(this,
							property.getSection(), property.getName(), value, oldValue));
		} else {
			// On rejection, each editor type is reset to the stored value, except range sliders.
			// Color editors parse the stored text with Color.decode, so it must be a decodable
			// number such as #ff0800.
			final String cv = this.config.getValue(property.getSection(), property.getName());
			if (c instanceof JTextField) {
				((JTextField) c).setText(cv);
			} else if (c instanceof JComboBox) {
				((JComboBox) c).setSelectedItem(cv);
			} else if (c instanceof RangeSliderPanel) {
				// range sliders are left unchanged
			} else if (c instanceof PathChooserPanel) {
				((PathChooserPanel) c).setPath(cv);
			} else if (c instanceof ColorChooserPanel) {
				((ColorChooserPanel) c).setColor(Color.decode(cv));
			}

		}
	}

	public JComponent getSplitPane() {
		return this.splitPane;
	}

	/**
	 * Looks up selectedValue in the name-to-Property map stored for the parent section node.
	 * Nothing changes unless that lookup yields a Property. On a hit, the detail view is rebuilt
	 * with a titled editor panel followed by a description panel.
	 */
	void selectNode(final Object selectedValue, final TreeNode parent) {
		final Object obj = this.nodeSections.get(parent);

		if (obj instanceof Map) {
			final Map nodeMap = (Map) obj;
			final Object obj2 = nodeMap.get(selectedValue);

			if (obj2 instanceof com.dorralix.config.Property) {
				final com.dorralix.config.Property property = (com.dorralix.config.Property) obj2;

				this.selectedProperty = property;

				// remove old content
				removeListeners(this.detailPanel);
				// The old editor's listeners were detached just above, so the discarded components
				// no longer forward events to editorEventHandler.
				this.detailScroll.remove(this.contentPanel);
				this.contentPanel.removeAll();
				this.detailPanel.removeAll();
				this.detailPanel = new JPanel();
				final String label = toLabel(property.getName());
				final TitledBorder title = new TitledBorder(LineBorder.createBlackLineBorder(), label);
				this.detailPanel.setBorder(title);
				final JComponent editor = createEditor(property);
				this.detailPanel.add(editor);

				// Vertical BoxLayout stacks the editor panel above the description panel.
				this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.PAGE_AXIS));
				this.contentPanel.add(this.detailPanel);

				// create description
				final Object[] description = getAccessDescription(property);
				// createDescriptionPanel uses only index 2 of the {level, icon, description}
				// array.
				final JComponent descriptionPanel = createDescriptionPanel(description);
				this.contentPanel.add(descriptionPanel);

				// The rebuilt content panel is installed as the viewport view of the detail scroll
				// pane.
				this.detailScroll.getViewport().setView(this.contentPanel);
			}
		}
	}

	/**
	 * Picks the editor by UI type. Types 1 and 3 both give a text field, 2 a combo box, 4 a color
	 * chooser, 5 a path chooser and 6 a range slider. Any other value throws
	 * UnsupportedOperationException.
	 */
	private JComponent createEditor(final Property property) {

		final String label = toLabel(property.getName());
		JComponent result;

		switch (property.getUiType()) {
		case 1:
			result = createTextField(property);
			break;
		case 2:
			result = createComboBox(property);
			break;
		case 3:
			result = createTextField(property);
			break;
		case 4:
			result = createColorEditor(property, label);
			break;
		case 5:
			result = createTextEditor(property, label);
			break;
		case 6:
			result = createRangeEditor(property, label);
			break;
		default:
			throw new UnsupportedOperationException("Unsupported uiType: " + property.getUiType());
		}

		return result;
	}

	/**
	 * Shows the description read-only in a word-wrapping 4-row, 25-column text area. The area has
	 * no horizontal scrolling and is styled with the look and feel's label colors and font.
	 */
	private JPanel createDescriptionPanel(final Object[] description) {

		final JPanel panel = new JPanel();
		final TitledBorder title = new TitledBorder(LineBorder.createBlackLineBorder(), "Description");
		panel.setBorder(title);

		final JTextArea textArea = new JTextArea(4, 25);
		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		// A null description yields an empty text area.
		textArea.setText((String) description[2]);
		textArea.setBackground(UIManager.getColor("Label.background"));
		textArea.setForeground(UIManager.getColor("Label.foreground"));
		textArea.setFont(UIManager.getFont("Label.font"));
		final JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_POLICY);
		scrollPane.setBorder(null);
		panel.add(scrollPane);
		return panel;
	}

	/**
	 * Returns {level label, icon, description}. The highest set bit wins, checked from 8 down to
	 * 1. Each branch keeps the property's own description and uses fixed text only when it is
	 * null. With none of these bits set, the label and icon stay null.
	 */
	private Object[] getAccessDescription(final Property property) {
		// Slots: 0 is the level label, 1 the icon, 2 the description text.
		final Object[] result = new Object[3];
		final int accessMask = property.getAccessMask();
		Icon icon = null;
		String level = null;
		String description = property.getDescription();

		if ((accessMask & 8) == 8) {
			icon = UIManager.getIcon("OptionPane.errorIcon");
			level = "  System";
			if (description == null) {
				description = "This is a property that is "
						+ "marked as internally used by the system. Modifying this property "
						+ "might cause the system to stop working.";
			}
		} else if ((accessMask & 4) == 4) {
			icon = UIManager.getIcon("OptionPane.warningIcon");
			level = "  Debug";
			if (description == null) {
				description = "This is a property that is "
						+ "marked as a debug feature to help the developers of the system. "
						+ "Wrong modifications to this property might cause the system to work "
						+ "unexpectedly.";
			}
		} else if ((accessMask & 2) == 2) {
			icon = UIManager.getIcon("OptionPane.informationIcon");
			level = "  Advanced";
			if (description == null) {
				description = "This is a property that is ment to be used "
						+ "by advanced users.";
			}
		} else if ((accessMask & 1) == 1) {
			icon = UIManager.getIcon("OptionPane.informationIcon");
			level = "  Basic";
			if (description == null) {
				description = "This is basic property that is ment to be "
						+ "used by all users.";
			}
		}
		result[0] = level;
		result[1] = icon;
		result[2] = description;

		return result;
	}

	/**
	 * The initial color is parsed from the property's own value with Color.decode, not read from
	 * the config.
	 */
	private ColorChooserPanel createColorEditor(final Property property, final String label) {
		final ColorChooserPanel colorChooser = new ColorChooserPanel(Color.decode(property.getValue()));

		// add listener to propagate events
		colorChooser.addColorListener(this.editorEventHandler);

		return colorChooser;

	}

	/**
	 * Builds a PathChooserPanel seeded with the config's stored value; changes arrive at
	 * editorEventHandler as change events.
	 */
	private PathChooserPanel createTextEditor(final Property property, final String label) {
		final PathChooserPanel pcp = new PathChooserPanel(
				this.config.getValue(property.getSection(), property.getName()), null);

		// add listener to propagate events
		pcp.addChangeListener(this.editorEventHandler);

		return pcp;
	}

	/**
	 * The text field reports through its ActionListener, which Swing fires when Enter is pressed,
	 * so only a confirmed entry reaches editorEventHandler. setText runs after the listener is
	 * added but does not fire an action event.
	 */
	private JTextField createTextField(final Property property) {
		final JTextField field = new JTextField(20);

		// add listener to propagate events
		field.addActionListener(this.editorEventHandler);

		// set value
		field.setText(this.config.getValue(property.getSection(), property.getName()));

		return field;
	}

	/**
	 * Builds a combo box over the property's allowed values, preselecting the stored value.
	 */
	private JComboBox createComboBox(final Property property) {
		final String[] values = property.getValues();

		// find longest value
		String longest = "";
		// The longest value becomes the prototype, so the combo width fits it. On equal lengths
		// the first one stays, and an empty array leaves the prototype as "".
		for (int i = 0, len = values.length; i < len; i++) {
			if (values[i].length() > longest.length()) {
				longest = values[i];
			}
		}
		final JComboBox combo = new JComboBox(values);
		combo.setPrototypeDisplayValue(longest);
		// The selection is set before the item listener is attached, so the initial selection is
		// not reported as a change.
		combo.setSelectedItem(this.config.getValue(property.getSection(), property.getName()));

		// add listener to propagate events
		combo.addItemListener(this.editorEventHandler);

		return combo;
	}

	// ---- ----

	private RangeSliderPanel createRangeEditor(final Property property, final String label) {
		final RangeSliderPanel slider;

		// Only RangeProperty instances get a slider; any other property makes this method return
		// null.
		if (property instanceof RangeProperty) {
			final RangeProperty rangeProperty = (RangeProperty) property;
			final int min = rangeProperty.rangeMinInclusive();
			final int max = rangeProperty.rangeMaxInclusive();
			final int current = rangeProperty.rangeToValue(this.config.getValue(property.getSection(),
					property.getName()));
			final int delta = max - min;
			// Major tick spacing is a tenth of the span for spans over 1, otherwise the span
			// itself. For example, min 0 and max 100 give delta 100 and spacing 10, while min 0
			// and max 1 give spacing 1.
			final int tickSpacing = delta > 1 ? delta / 10 : delta / 1;

			// set up converter
			this.rangeHolder.range = rangeProperty;

			// The end labels show the converted numbers for min and max. rangeHolder, now pointing
			// at this property, serves as the converter between slider positions and values.
			slider = new RangeSliderPanel(label,
					min,
					max,
					current,
					tickSpacing,
					rangeProperty.numberFromValue(min).toString(),
					rangeProperty.numberFromValue(max).toString(),
					this.rangeHolder
					);

			// add listener to propagate events
			slider.addValueChangeListener(this.editorEventHandler);

			return slider;
		}

		return null;
	}

	/**
	 * Makes a human readable label from the given identifier. Changes separators (_ and .) with space, and uppercases first letter.
	 * @param property
	 *            the property name to label
	 * @return a string that can be used as a label
	 */
	private String toLabel(final String property) {
		char ch;
		final int len = property.length();
		final char[] buf = new char[len];
		// Expects a non-empty name, since charAt(0) throws on an empty string. For example,
		// "max_cache.size" becomes "Max cache size". Only the first character is uppercased and
		// the rest keep their case.
		buf[0] = Character.toUpperCase(property.charAt(0));

		for (int i = 1; i < len; i++) {
			ch = property.charAt(i);
			if ((ch == '.') || (ch == '_')) {
				ch = ' ';
			}
			buf[i] = ch;
		}

		final String label = String.valueOf(buf);

		return label.intern();
	}

	/**
	 * Walks the container tree depth-first and detaches editorEventHandler from each editor type
	 * it recognizes.
	 */
	private void removeListeners(final Container panel) {
		final Component[] components = panel.getComponents();

		for (int i = 0, len = components.length; i < len; i++) {
			final Component component = components[i];

			if (component instanceof JTextField) {
				((JTextField) component).removeActionListener(this.editorEventHandler);
			} else if (component instanceof JComboBox) {
				((JComboBox) component).removeItemListener(this.editorEventHandler);
			} else if (component instanceof RangeSliderPanel) {
				((RangeSliderPanel) component).removeValueChangeListener(this.editorEventHandler);
			} else if (component instanceof PathChooserPanel) {
				((PathChooserPanel) component).removeChangeListener(this.editorEventHandler);
			} else if (component instanceof ColorChooserPanel) {
				// color choosers keep their listener
			}

			// Recursion descends into nested containers, such as the panels editors sit in;
			// RangeSliderPanel and the other editor panels are themselves descended into too.
			if (component instanceof Container) {
				removeListeners((Container) component);
			}
		}
	}

	/** Builds the layout of the panel. */
	private void buildLayout(final int filterLevel) {

		// The tree is built first because its preferred viewport size sets the minimum width of
		// the tree scroll pane below.
		this.tree = createTree(this.config);

		this.tree.addTreeSelectionListener(this.treeSelectionListener);

		this.detailPanel = new JPanel();

		// Holds the filter combo at the top and the tree scroll pane in the center, forming the
		// left side of the split pane.
		final JPanel blinkAnchor = new JPanel(new BorderLayout());
		final JPanel comboPanel = new JPanel();
		comboPanel.setBackground(UIManager.getColor("Tree.background"));
		comboPanel.setBorder(null);
		final JComboBox combo = createFilterCombo(filterLevel);
		combo.setPreferredSize(new java.awt.Dimension(120,
				combo.getPreferredSize().height));

		comboPanel.add(combo);
		blinkAnchor.add(comboPanel, BorderLayout.NORTH);

		this.treeScroll = new JScrollPane(this.tree);
		this.treeScroll.setBorder(null);
		this.treeScroll.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.treeScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		final Dimension treePref = this.tree.getPreferredScrollableViewportSize();
		final Dimension hb = this.treeScroll.getHorizontalScrollBar().getPreferredSize();
		// Minimum width is the tree's preferred width plus half the horizontal scrollbar's
		// preferred width. For example, a 180-pixel tree and a 40-pixel bar give 200.
		final Dimension minSize = new Dimension(treePref.width + (hb.width / 2), treePref.height);

		this.treeScroll.setMinimumSize(minSize);
		// Preferred height is fixed at 100; the width matches the minimum.
		this.treeScroll.setPreferredSize(new Dimension(minSize.width, 100));

		blinkAnchor.add(this.treeScroll, BorderLayout.CENTER);

		this.detailScroll = new JScrollPane(this.detailPanel);
		this.detailScroll.setPreferredSize(new Dimension(250, this.treeScroll.getHeight()));

		// create a split pane for the tree and the details
		this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				blinkAnchor, this.detailScroll);

		splitPane.setOneTouchExpandable(false);
		// With resize weight 0.0 the left side keeps its size and all extra width goes to the
		// detail side.
		splitPane.setResizeWeight(0.0);

	}

	/** Creates the combobox that enables setting the filter level. */
	private JComboBox createFilterCombo(final int filterLevel) {
		String[] modes = (String[]) null;

		// Offers every level up to and including the given one. For example, LEVEL_DEBUG lists
		// Basic, Advanced and Debug. checkFilterLevel keeps the default branch from being reached.
		switch (filterLevel) {
		case LEVEL_BASIC:
			modes = new String[] { LABEL_BASIC };
			break;
		case LEVEL_ADVANCED:
			modes = new String[] { LABEL_BASIC, LABEL_ADVANCED };
			break;
		case LEVEL_DEBUG:
			modes = new String[] { LABEL_BASIC, LABEL_ADVANCED, LABEL_DEBUG };
			break;
		case LEVEL_SYSTEM:
			modes = new String[] { LABEL_BASIC, LABEL_ADVANCED, LABEL_DEBUG, LABEL_SYSTEM };
			break;
		default:
			// should not get here
		}

		final JComboBox combo = new JComboBox(modes);

		// The filter listener is attached before the initial selection. When the current level is
		// not the first entry, that selection change also reaches it.
		combo.addItemListener(this.filterListener);

		// Selects the entry matching the current level, which for a new editor is the last entry
		// in the list.
		switch (this.getFilterLevel()) {
		case LEVEL_BASIC:
			combo.setSelectedItem(LABEL_BASIC);
			break;
		case LEVEL_ADVANCED:
			combo.setSelectedItem(LABEL_ADVANCED);
			break;
		case LEVEL_DEBUG:
			combo.setSelectedItem(LABEL_DEBUG);
			break;
		case LEVEL_SYSTEM:
			combo.setSelectedItem(LABEL_SYSTEM);
			break;
		}

		combo.setRenderer(this.cellRenderer);

		return combo;
	}

	/**
	 * Creates the property tree.
	 * @param config
	 *            the config whose properties are shown
	 * @return the created JTree object
	 */
	private JTree createTree(final com.dorralix.config.Config config) {
		// The model is built at the current filterLevel, which also refills nodeSections and
		// nodeAccessLevels.
		final DefaultTreeModel model = buildTreeModel(config, this.filterLevel);
		final JTree tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setToggleClickCount(1);
		// The root is hidden, so expanding everything makes each section's property leaves visible
		// immediately.
		expandAll(tree, tree.getModel(), new TreePath(tree.getModel().getRoot()));
		tree.setCellRenderer(new TreeIconRenderer(this));

		return tree;
	}

	/**
	 * Before buildLayout has created the tree, or after dispose has cleared it, this does nothing.
	 */
	private void refreshTree() {
		if (this.tree == null) {
			return;
		}
		// Rebuilding the model replaces the node maps, so any tree node objects from before are no
		// longer keys in them.
		final DefaultTreeModel model = buildTreeModel(this.config, this.filterLevel);
		this.tree.setCellRenderer(null);
		this.tree.setModel(model);
		this.tree.setCellRenderer(new TreeIconRenderer(this));
		expandAll(this.tree, this.tree.getModel(), new TreePath(this.tree.getModel().getRoot()));
	}

	/**
	 * Pipeline: filter by level, sort with the comparator, then group by section into
	 * insertion-ordered maps. Each section becomes a node under an invisible root, and each
	 * property name becomes a leaf under its section.
	 */
	private DefaultTreeModel buildTreeModel(final com.dorralix.config.Config config, final int filterLevel) {
		DefaultTreeModel model;
		DefaultMutableTreeNode root;

		// Both node maps are emptied first because they are keyed by node objects of the model
		// being replaced.
		clearNodeMap();
		this.nodeAccessLevels.clear();
		final List objects = filterByLevel(config.getView(), filterLevel);
		sortProperties(objects);
		// groupBySection keeps sections in the order they first appear in the sorted list, and
		// properties in sorted order within each section.
		final Map objectMap = groupBySection(objects);

		// invisible root
		root = new DefaultMutableTreeNode();

		for (final Iterator i = objectMap.entrySet().iterator(); i.hasNext();) {
			final Entry entry = (Entry) i.next();
			final String section = (String) entry.getKey();

			final DefaultMutableTreeNode sectionNode = new DefaultMutableTreeNode(section);
			final Map sectionContent = (Map) entry.getValue();

			final Map nodeMap = new HashMap();

			for (final Iterator j = sectionContent.entrySet().iterator(); j.hasNext();) {
				final Entry entry1 = (Entry) j.next();
				final String key = (String) entry1.getKey();
				final Object val = entry1.getValue();

				final com.dorralix.config.Property o = (com.dorralix.config.Property) val;

				final DefaultMutableTreeNode node = new DefaultMutableTreeNode(key);

				final int level = highestLevel(o.getAccessMask());

				// Stores the highest access bit per leaf so getAccessLevel can answer for a node
				// without looking up its property.
				this.nodeAccessLevels.put(node, new Integer(level));

				sectionNode.add(node);

				// The leaf's user object is the property name, which is also the key selectNode
				// uses for the lookup.
				nodeMap.put(key, o);
			}
			root.add(sectionNode);
			this.nodeSections.put(sectionNode, nodeMap);
		}

		model = new DefaultTreeModel(root);

		return model;
	}

	/**
	 * Returns the stored level for a property leaf node, or -1 for section nodes, the root or any
	 * unknown object.
	 */
	public int getAccessLevel(final Object node) {
		final Object obj = this.nodeAccessLevels.get(node);
		if (obj instanceof Integer) {
			return ((Integer) obj).intValue();
		}

		// unknown
		return -1;
	}

	/**
	 * Reduces a mask to its highest recognized bit. For example, 0x06 gives 4, and a mask with
	 * none of bits 1, 2, 4 or 8 gives -1.
	 */
	private int highestLevel(final int accessMask) {
		if ((accessMask & 8) == 8) {
			return 8;
		}

		if ((accessMask & 4) == 4) {
			return 4;
		}

		if ((accessMask & 2) == 2) {
			return 2;
		}

		if ((accessMask & 1) == 1) {
			return 1;
		}

		// unknown
		return -1;
	}

	/**
	 * A repeated name within one section keeps a single entry: the later property replaces the
	 * earlier value while keeping its original position.
	 */
	private Map groupBySection(final List objectList) {
		final Map objectMap;

		objectMap = new LinkedHashMap();

		String section;

		for (final Iterator i = objectList.iterator(); i.hasNext();) {
			final Object obj = i.next();
			final com.dorralix.config.Property property = (com.dorralix.config.Property) obj;
			section = property.getSection();
			if (objectMap.containsKey(section)) {
				final Map sectionContent = (Map) objectMap.get(section);
				sectionContent.put(property.getName(), property);
			} else {
				final Map sectionContent = new LinkedHashMap();
				sectionContent.put(property.getName(), property);
				objectMap.put(section, sectionContent);
			}
		}
		return objectMap;
	}

	private void clearNodeMap() {
		for (final Iterator i = this.nodeSections.keySet().iterator(); i.hasNext();) {
			final Object obj = i.next();
			if (obj instanceof Map) {
				((Map) obj).clear();
			}
		}
		this.nodeSections.clear();
	}

	/** Gets the properties visible at the given filter level. */
	private List filterByLevel(final List properties, final int filterLevel) {
		// Only a property's highest access bit decides visibility. For example, mask 0x06 counts
		// as debug and shows only at LEVEL_DEBUG or LEVEL_SYSTEM. A mask with none of these bits
		// is never shown.
		final List result = new ArrayList(properties.size());

		for (final Iterator i = properties.iterator(); i.hasNext();) {
			final Property property = (Property) i.next();
			final int mask = property.getAccessMask();

			if ((mask & 8) == 8) {
				if (filterLevel == LEVEL_SYSTEM) {
					result.add(property);
				}
			}
			else if ((mask & 4) == 4) {
				if (filterLevel == LEVEL_SYSTEM || filterLevel == LEVEL_DEBUG) {
					result.add(property);
				}
			}
			else if ((mask & 2) == 2) {
				if (filterLevel == LEVEL_SYSTEM
						|| filterLevel == LEVEL_DEBUG
						|| filterLevel == LEVEL_ADVANCED) {
					result.add(property);
				}
			}
			else if ((mask & 1) == 1) {
				if (filterLevel == LEVEL_SYSTEM
						|| filterLevel == LEVEL_DEBUG
						|| filterLevel == LEVEL_ADVANCED
						|| filterLevel == LEVEL_BASIC) {
					result.add(property);
				}
			}
		}
		return result;
	}

	/**
	 * Expands depth-first, handling all descendants before expanding the path itself; the starting
	 * path is expanded too.
	 */
	private void expandAll(
			final JTree tree,
			final TreeModel model,
			final TreePath path) {
		final Object obj = path.getLastPathComponent();
		for (int i = 0, len = model.getChildCount(obj); i < len; i++) {
			final TreePath nextPath = path.pathByAddingChild(model.getChild(obj, i));
			expandAll(tree, model, nextPath);
		}
		tree.expandPath(path);
	}

	/**
	 * Sorts in place, so the caller's list order changes.
	 */
	private void sortProperties(final List properties) {
		Collections.sort(properties, this.comparator);
	}

	/**
	 * Releases the listeners and references held by this editor.
	 */
	public void dispose() {
		// Detaches the editor and tree listeners first, while the references still exist, then
		// empties containers and nulls the fields. Any later call that uses these fields fails
		// with a NullPointerException.
		removeListeners(this.detailPanel);
		this.tree.removeTreeSelectionListener(this.treeSelectionListener);
		this.tree.setCellRenderer(null);

		this.treeScroll.removeAll();
		this.detailPanel.removeAll();
		this.splitPane.remove(this.treeScroll);
		this.splitPane.remove(this.detailPanel);

		// clear
		this.tree = null;
		this.splitPane = null;
		this.detailPanel = null;
		this.contentPanel = null;
		this.config = null;
		this.rangeHolder.range = null;
		this.rangeHolder = null;

		clearNodeMap();
		this.nodeSections.clear();
	}

	/**
	 * Formats a color as # followed by two lowercase hex digits each for red, green and blue;
	 * single-digit components get a leading zero. For example, red 255, green 8 and blue 0 give
	 * "#ff0800".
	 */
	static String toHex(final Color color) {
		final char[] value = new char[7];
		String v;
		value[0] = '#';

		v = Integer.toHexString(color.getRed());
		if (v.length() == 1) {
			value[1] = '0';
			value[2] = v.charAt(0);
		} else {
			value[1] = v.charAt(0);
			value[2] = v.charAt(1);
		}

		v = Integer.toHexString(color.getGreen());
		if (v.length() == 1) {
			value[3] = '0';
			value[4] = v.charAt(0);
		} else {
			value[3] = v.charAt(0);
			value[4] = v.charAt(1);
		}

		v = Integer.toHexString(color.getBlue());
		if (v.length() == 1) {
			value[5] = '0';
			value[6] = v.charAt(0);
		} else {
			value[5] = v.charAt(0);
			value[6] = v.charAt(1);
		}

		return String.valueOf(value);
	}

}
