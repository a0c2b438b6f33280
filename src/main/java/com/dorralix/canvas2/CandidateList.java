package com.dorralix.canvas2;

import java.util.Collections;
import java.util.List;

/**
 * An entity of the edit buffer: a list of {@link Choice}s of which one is selected and shown. The
 * bits of the page size tell what the entity is: 2 a character, 4 a word, 8 a space, 0x10 a
 * clause separator, 0x20 a sentence end. A manual entity was entered by a tap, not recognized
 * from a stroke.
 */
public class CandidateList {

    private List candidates;
    private int selectedIndex = -1;
    private int pageSize;
    private boolean manual;

    /** Index of the case form that the next case change shows. */
    private int highlight = 0;

    /**
     * The first choice is selected.
     */
    public CandidateList(List candidates, int pageSize, boolean manual) {
        this.candidates = candidates;
        this.pageSize = pageSize;
        this.manual = manual;

        this.setSelectedIndex(0);
    }

    public List getCandidates() {
        return candidates;
    }

    public Choice getSelected() {
        return (Choice)candidates.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects the choice at the index; the other choices are no longer selected.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0, n = candidates.size(); i < n; i++) {
            ((Choice)candidates.get(i)).setSelected(i == index);
        }

        this.selectedIndex = index;
    }

    /**
     * Replaces the text of the selected choice.
     */
    public void setSelectedText(String text) {
        this.getSelected().setText(text);
    }

    /**
     * True when there is no other choice than the selected one.
     */
    public boolean isSingle() {
        return candidates.size() < 2;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isManual() {
        return manual;
    }

    int getHighlight() {
        return highlight;
    }

    void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    /**
     * Returns a new entity with one choice of the given text and no value, with the given page
     * size and this entity's manual flag.
     */
    public CandidateList copyWithText(String text, int pageSize) {
        return new CandidateList(Collections.singletonList(new Choice(text, null)), pageSize, this.manual);
    }
}
