/*
 * Sprint 1 handler for a SprintMenu: it fades the menu out and unhooks its buttons, then calls
 * onStart on every Lifecycle item registered on the menu, in list order.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Lifecycle;
import com.dorralix.listeners.Refreshable;

import java.util.Iterator;

final class ResultOwnerActivateAction implements Refreshable {
	
	final SprintMenu owner;
	
	ResultOwnerActivateAction(SprintMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.detachButtons();
        Iterator iter = owner.items.iterator();
		while (iter.hasNext()) {
			Lifecycle item = (Lifecycle) iter.next();
			item.onStart();
		}
	}

}
