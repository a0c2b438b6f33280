/*
 * Holds one array of candidate lists that callers set, read and drop; hasItems reports whether an
 * array is held.
 */
package com.dorralix.canvas2;

public class EntityBuffer {

	private CandidateList[] items;

	EntityBuffer() {
	}
	
	
	void setItems(CandidateList[] list) {
		items = list;
	}
	
	CandidateList[] getItems() {
		return items;
	}
	
	void clear() {
		items = null;
	}
	
	boolean hasItems() {
		if(items != null) {
			return true;
		}
		return false;
	}

}
