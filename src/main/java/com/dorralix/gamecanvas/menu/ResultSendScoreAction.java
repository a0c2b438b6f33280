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
		// Rebuilds the score with the id read at class load, keeping every other field, before it
		// goes to onAttach.
		owner.score = new PlayerProfile(owner.userId, owner.score.getGameMode(), owner.score.getWordsPerMinute(), owner.score.getWordCount(), owner.score.getSeconds(), owner.score.getTimestamp());
		if (owner.listener != null)
			owner.listener.onAttach(owner.score);
	}

}
