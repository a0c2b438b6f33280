/*
 * Pairs a candidate list with a flag and its bounding rectangle; the constructor sets all three
 * and the getters only read them.
 */
package com.dorralix.canvas2;

import java.awt.geom.Rectangle2D;

class PlacedEntity {

	private CandidateList entity;
	private boolean flag;
	private Rectangle2D bounds;
	
	PlacedEntity(CandidateList entity, boolean flag, Rectangle2D bounds) {
		this.entity = entity;
		this.flag = flag;
		this.bounds = bounds;
	}
	
	CandidateList getEntity() {
		return entity;
	}
	
	boolean getFlag() {
		return flag;
	}

	Rectangle2D getBounds() {
		return bounds;
	}
	
}
