/*
 * An event from a writing canvas that carries an array of choice strings and an index into it.
 */
package com.dorralix.editor.event;

import com.dorralix.canvas2.WritingCanvas;

public class ChoiceEvent extends ViewEvent {
    
	private String[] choices;
    /**
     * The constructor always replaces the -1 with its argument, without checking it against the
     * array.
     */
    private int index = -1;

	public ChoiceEvent(WritingCanvas canvas, String[] choices, int index) {
        super(canvas);
        this.choices = choices;
		this.index = index;
        
    }

	public String[] getChoices() {
		return choices;
	}

    public int getIndex() {
        return index;
    }
  
}
