package com.dorralix.canvas2;

import java.awt.geom.Rectangle2D;

/**
 * The laid out box of an entity in the running text: its bounds, relative to the baseline origin,
 * and its character range [start, end). All are kept as given.
 */
class CandidatePage {

    private CandidateList candidates;
    private Rectangle2D bounds;
    private int start;
    private int end;

    CandidatePage(CandidateList candidates, Rectangle2D bounds, int start, int end) {
        this.candidates = candidates;
        this.bounds = bounds;
        this.start = start;
        this.end = end;
    }

    CandidateList getCandidates() {
        return candidates;
    }

    Rectangle2D getBounds() {
        return bounds;
    }
}
