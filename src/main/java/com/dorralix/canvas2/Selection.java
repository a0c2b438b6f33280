package com.dorralix.canvas2;

import java.awt.geom.Rectangle2D;

/**
 * An entity found at a point, with its box in canvas coordinates. Both are kept as given.
 */
public class Selection {

    private CandidateList candidates;
    private Rectangle2D bounds;

    public Selection(CandidateList candidates, Rectangle2D bounds) {
        this.candidates = candidates;
        this.bounds = bounds;
    }

    public CandidateList getCandidates() {
        return candidates;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }
}
