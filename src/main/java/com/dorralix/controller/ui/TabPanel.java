package com.dorralix.controller.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The panel for tabs shown on HelpFrame
 */
public class TabPanel extends JPanel {

    /** Panel that holds the content of all tabs */
    private JPanel cards;

    /** Panel for tab buttons */
    private JPanel buttonRow;

    /** The swing button group associated with this TabPanel */
    private ButtonGroup group;

    /** The card layout manager for this TabPanel */
    private CardLayout cardLayout;

    /** The CardSwitcher associated with this TabPanel */
    private CardSwitcher switcher;

    /** The list of buttons associated with this TabPanel */
    private List buttons = new ArrayList();

    /** The map of names to buttons associated with this TabPanel */
    private Map buttonsByKey = new HashMap();

    /**
     * Constructor of TabPanel
     */
    public TabPanel() {
        //set up the card panel
        setLayout(new BorderLayout());
        cards = new JPanel();
        cardLayout = new CardLayout();
        // The switcher must get the same panel and layout that cards uses, because show is called
        // on that container.
        switcher = new CardSwitcher(cards, cardLayout);
        cards.setLayout(cardLayout);
        add(cards, BorderLayout.CENTER);

        //set up the button panel
        buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        group = new ButtonGroup();
        // Zero gaps. The FlowLayout wrapper keeps the button row at its preferred width, centered,
        // instead of stretched across the frame.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));
        panel.setBackground(Color.WHITE);
        panel.add(buttonRow);
        add(panel, BorderLayout.SOUTH);
    }

    /**
     * Add a tab for this TabPanel
     * 
     * @param name
     *            --- the name of the button to add
     * @param panel
     *            --- the panel to add to as content
     * @param key
     *            the key of this tab
     */
    public void addTab(String name, JComponent panel, String key) {
        //add tab to the card
        cards.add(panel, key);
        
        //create a tab button
        JButton button = new JButton(name);
        // The toggle model gives a JButton a selected state, which the ButtonGroup needs to keep
        // exactly one tab selected.
        button.setModel(new JToggleButton.ToggleButtonModel());
        button.setUI(new TabButtonUI());
        //make sure that there is at least one selected
        if (buttons.isEmpty())
            button.setSelected(true);
        //put a key value pair of panel and button into the map
        buttonsByKey.put(key, button);
        // The first tab added was preselected above while buttons was still empty. CardLayout also
        // shows the first card added, so the two agree.
        buttons.add(button);
        equalizeButtonSizes();
        //let the CardSwitcher know about this tab
        switcher.register(button, key);
        //add the tab button to the button row
        buttonRow.add(button);
        //add the tab button to the button group
        group.add(button);
        cardLayout.addLayoutComponent(panel, key);
    }

    /**
     * Select an appropriate tab for this TabPanel
     * 
     * @param key
     *            the key to indicate which tab should be selected
     */
    public void select(String key) {
        ((JButton) buttonsByKey.get(key)).doClick();
    }

    /**
     * Equalize all button sizes in this panel
     */
    private void equalizeButtonSizes() {
        // Width starts at 0, so any button with a positive width replaces the placeholder. The
        // widest button's full preferred size, height included, becomes every tab's preferred and
        // maximum size, so the X_AXIS BoxLayout does not stretch the buttons.
        Dimension maxSize = new Dimension(0, Integer.MAX_VALUE);
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            JButton button = (JButton) iter.next();
            button.setPreferredSize(null);
            if (button.getPreferredSize().width > maxSize.width) {
                maxSize = button.getPreferredSize();
            }
        }
        maxSize.width += 4; // spacing, more or less
        for (Iterator iter = buttons.iterator(); iter.hasNext();) {
            JButton button = (JButton) iter.next();
            button.setPreferredSize(maxSize);
            button.setMaximumSize(maxSize);
        }
    }
}
