package com.dorralix.editor.event;

import com.dorralix.canvas2.WritingCanvas;

import java.util.EventObject;

/**
   An event with view information.
 */
public class ViewEvent extends EventObject {

    /**
     * The canvas becomes the event source, so listeners can reach it through getSource.
     */
    public ViewEvent(WritingCanvas canvas) {
        super(canvas);
    }

}
