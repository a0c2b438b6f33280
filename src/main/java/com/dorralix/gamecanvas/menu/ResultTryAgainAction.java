/*
 * Try Again handler: it detaches the result screen's buttons, then calls onExecute on the screen's
 * listener when one is set.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;

final class ResultTryAgainAction implements Refreshable {
	
	final ResultScreen owner;
	
	ResultTryAgainAction(ResultScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.detachButtons();
		if (owner.listener != null)
			owner.listener.onExecute();
	}

}
