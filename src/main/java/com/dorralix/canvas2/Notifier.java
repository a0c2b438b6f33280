package com.dorralix.canvas2;

import java.util.Collections;

/**
 * Holds the edit buffer that the recognition engine's results go to. A subclass listens to the
 * engine and hands each result on through the protected methods; while no buffer is set (the
 * game view is shown), the results are dropped.
 */
public abstract class Notifier {

    /** The buffer the results go to; null while none is shown. */
    private WritingCanvas sink;

    /**
     * Sets the buffer that receives the results.
     */
    public void setSink(WritingCanvas canvas) {
        this.sink = canvas;
    }

    /**
     * Sets the buffer shown above the keyboard, which then receives the results. Null while
     * another view is shown in its place.
     */
    public void setNorthComponent(WritingCanvas canvas) {
        this.sink = canvas;
    }

    /**
     * Hands a recognized word, a list of candidates with one selected, to the buffer.
     */
    protected void processItem(CandidateList item) {
        if (this.sink != null) {
            this.sink.processItem(item);
        }
    }

    /**
     * Hands a tapped key to the buffer as a manual entity holding the one choice. The page size
     * carries the character's bits (2 for a character, 8 a space, 0x10 a clause separator, 0x20 a
     * sentence end).
     */
    protected void processChoice(Choice choice, int pageSize) {
        this.processItem(new CandidateList(Collections.singletonList(choice), pageSize, true));
    }

    /**
     * Hands a key combination (a command, or a tap with modifiers held) to the buffer, which sends
     * it on to the text output.
     */
    protected void submitEdit(KeySequence keys) {
        if (this.sink != null) {
            this.sink.submitEdit(keys);
        }
    }
}
