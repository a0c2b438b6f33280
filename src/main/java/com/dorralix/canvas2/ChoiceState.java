package com.dorralix.canvas2;

/**
 * Where the caret of a line stands. The flags tell the case: 2 at the start of the line, 4 after
 * the entity, 8 at a custom character index.
 */
class ChoiceState {

    private CandidateList candidates;
    private int flags;
    private int index;

    /**
     * The caret at the start of the line when atStart is true, else right after the entity.
     */
    ChoiceState(CandidateList candidates, boolean atStart) {
        this(candidates, atStart ? 2 : 4, -1);
    }

    ChoiceState(CandidateList candidates, int flags, int index) {
        this.candidates = candidates;
        this.flags = flags;
        this.index = index;
    }

    CandidateList getCandidates() {
        return candidates;
    }

    int getFlags() {
        return flags;
    }

    int getIndex() {
        return index;
    }
}
