package com.dorralix.controller.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class is a class to handle clicking on a hyperlink 
 */
final class HyperlinkHandler implements HyperlinkListener{
    
    /** A reference to our outer class */
    final HelpView owner;
    
    /**
     * Constructor of HyperlinkHandler
     * @param view the view that will display help content
     */
    HyperlinkHandler(HelpView view) {
        owner = view;
    }
    
    /**
     * Follow a hyperlink if one is clicked on
     * @param event an event for the hyperlink clicking
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent event){
        // Every hyperlink event type, whether entered, exited or activated, is forwarded
        // unfiltered to followLink.
        owner.followLink(event);
    }
}
