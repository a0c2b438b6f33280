/*
 * Keeps a two-slot window of candidate lists, previous and next, that Formatter reads to judge
 * sentence starts and ends. clone gives a shallow copy whose slots share the same objects.
 */
package com.dorralix.canvas2;

public class Snapshot implements Cloneable {

    private CandidateList previous;
    private CandidateList next;

    public Snapshot(CandidateList first, CandidateList second) {
        previous = first;
        next = second;
    }

    /**
     * From slots (A, B), shift(C) leaves (B, C) and drops A.
     */
    public void shift(CandidateList entity) {
        previous = next;
        next = entity;
    }

    public CandidateList getPrevious() {
        return previous;
    }

    public CandidateList getNext() {
        return next;
    }

    public boolean isEmpty() {
        if (previous == null && next == null) {
            return true;
        }
        return false;
    }

    @Override
    public Object clone() {
    	Snapshot s = null;
    	try {
    	    s = (Snapshot)super.clone();

    	}
    	catch (CloneNotSupportedException e) {
    	    throw new Error("Clone failed");
    	}
    	return s; 
    }

    
}
