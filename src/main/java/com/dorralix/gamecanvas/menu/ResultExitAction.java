/*
 * Exit handler for a ResultScreen: it fades the screen out and unhooks its buttons, then calls
 * onDetach on the screen's listener if one is set.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;

final class ResultExitAction implements Refreshable {
	
	final ResultScreen owner;
	
	ResultExitAction(ResultScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.detachButtons();
		if (owner.listener != null)
			owner.listener.onDetach();
	}

}
