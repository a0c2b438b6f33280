package com.dorralix.controller.ui;

import com.dorralix.search.DocumentAdapter;

import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * This class represents a function to convert entries of a map of help pages
 * into key and text values
 */
final class KeyTextFunction implements DocumentAdapter {

    /** A reference to our outer class */
    final HelpView owner;

    /**
     * Constructor of KeyTextFunction
     * @param view the view that will display help content
     */
    KeyTextFunction(HelpView view) {
        owner = view;
    }

    /**
     * Extract the key from the given key/value pair
     * 
     * @param pair
     *            a key/value pair
     * @return the key of the pair
     */
    @Override
    public Object getValue(Map.Entry pair) {
        // The map key, not the HelpPage, is returned as the value, so whatever consumes this
        // adapter gets the map key back.
        return pair.getKey();
    }

    /**
     * Extract the text stored in a specified document in the given key/value
     * pair
     * 
     * @param pair
     *            a key/value pair
     * @return a string associated with the given key/value pair
     */
    @Override
    public String getText(Map.Entry pair) {

        //get the HelpPage object
        HelpPage page = (HelpPage) pair.getValue();

        // ignore the null objects in the map
        if (page == null) return "";

        //get the helppage document
        StyledDocument document = page.document;

        // ignore the null objects in the map
        if (document == null) return "";

        //get the text content of the document
        String text = "";
        try {
            // The whole document is read, from offset 0 to its length. If the read throws
            // BadLocationException, text stays empty, the same result as a null page or document.
            text = document.getText(0, document.getLength());
        } catch (BadLocationException ble) {
        }
        return text;
    }
}
