package com.dorralix.controller.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class forwards mouse clicks to the editor kit
 */
final class ClickAdapter extends MouseAdapter{

    /** A reference to our outer class */
    final HelpEditorKit owner;
    
    /**
     * Constructor of ClickAdapter
     * @param editorKit a mouse editor kit handling events 
     */
    ClickAdapter(HelpEditorKit editorKit){
        owner = editorKit;
    }
    
    /**
     * Handle a mouse click event
     * @param event an event for the mouse click
     */
    @Override
    public void mouseClicked(MouseEvent event){
        // Only clicks are forwarded. Press, release, enter and exit keep MouseAdapter's empty
        // handlers.
        owner.handleClick(event);
    }
    
}
