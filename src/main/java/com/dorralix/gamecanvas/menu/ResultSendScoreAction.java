/*
 * Send Score handler: after detaching the screen's buttons, it replaces the screen's score with a
 * copy that carries the cached userId and otherwise unchanged fields, then passes that copy to the
 * listener's onAttach if a listener is set.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;

final class ResultSendScoreAction implements Refreshable {
	
	final ResultScreen owner;
	
	ResultSendScoreAction(ResultScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.detachButtons();
		owner.score = new PlayerProfile(owner.userId, owner.score.getPlayerName(), owner.score.getWordsPerMinute(), owner.score.getMode(), owner.score.getSeconds(), owner.score.getXmlData());
		if (owner.listener != null)
			owner.listener.onAttach(owner.score);
	}

}
