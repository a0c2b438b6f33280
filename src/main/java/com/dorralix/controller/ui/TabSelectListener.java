package com.dorralix.controller.ui;

import com.dorralix.search.event.SearchEvent;
import com.dorralix.search.event.SearchListener;

/**
 * This class shows the help page named by a search event
 */
final class TabSelectListener implements SearchListener{

    /** A reference to our outer class */
    final HelpView owner;

    /**
     * Constructor of TabSelectListener
     * @param view the view that will display help content
     */
    TabSelectListener(HelpView view) {
        owner = view;
    }

    /**
     * Show the help page named by the event's item
     * @param event an event naming the page to show
     */
    @Override
    public void searchPerformed(SearchEvent event){
        
        //get the page to be displayed
        String pageID = (String)event.getItem();
        
        //get the help page object
        if (pageID != null) {
            // A null item is ignored. Any other item is used as a page ID into owner.pages, and
            // the result is passed to showPage as found.
            HelpPage page = (HelpPage)owner.pages.get(pageID);
            owner.showPage(page);
        }
    }
}
