package com.dorralix.controller.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * This class forwards mouse moves to the editor kit
 */
final class MoveAdapter extends MouseMotionAdapter {

    /** A reference to our outer class */
    final HelpEditorKit owner;
    
    /**
     * Constructor of MoveAdapter
     * @param editorKit a mouse editor kit handling events
     */
    MoveAdapter(HelpEditorKit editorKit){
        owner = editorKit;
    }

    /**
     * Handle a move mouse event
     * @param event an event for the mouse move
     */
    @Override
    public void mouseMoved(MouseEvent event){
        // Only plain moves are forwarded. Drags keep MouseMotionAdapter's empty handler, so
        // movement with a button held never reaches the editor kit.
        owner.handleMove(event);
    }
}
