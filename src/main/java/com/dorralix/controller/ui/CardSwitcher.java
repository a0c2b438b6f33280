package com.dorralix.controller.ui;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

/**
 * This class switches between the 'cards' of a CardLayout layout manager
 * when registered buttons are clicked.
 */
class CardSwitcher implements ActionListener {

    /** The Container that is using the card layout manager */
    private Container container;

    /** The card layout that this CardSwitcher moves through */
    private CardLayout layout;

    /** Map of buttons to the cards they switch to */
    private Map buttonCards = new HashMap();

    /**
     * Constructor of CardSwitcher
     * 
     * @param container
     *            a Container that is controlled by the card layout
     * @param cardLayout
     *            a card layout that this CardSwitcher is going to operate
     */
    CardSwitcher(final Container container, final CardLayout cardLayout) {
        super();
        this.container = container;
        this.layout = cardLayout;
    }

    /**
     * Display the card name associated with the given button. This is an action
     * listener.
     * @param e an event for card switching
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The card is looked up by the clicked button object itself; only buttons passed to
        // register have a card name.
        String card = (String) buttonCards.get(e.getSource());
        layout.show(container, card);

    }

    /**
     * Register a button to switch to a given 'card'
     * 
     * @param button a button to be registered
     * @param card the card name
     */
    final void register(JButton button, String card) {
        // One CardSwitcher listens to all its buttons. Registering a button again adds a second
        // listener and replaces its card, so a click then runs this handler twice.
        button.addActionListener(this);
        buttonCards.put(button, card);
    }
}
