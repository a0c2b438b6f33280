/*
 * Builds a ResultPanel over the game's content bounds, registers a ScoresLauncher holding this
 * object as its item, and adds the panel as an overlay. It also keeps the keyboard, row id and
 * sink for later use but acts on no canvas events.
 */
package com.dorralix.gamecanvas.menu;

/**
 * Shows the trial result panel and hooks up its scores listener.
 */
class ScoreUploader implements GameInput {
	
		private static final String SCORES_URL = "file:///C:/Program%20Files/Apache%20Group/Apache2/cgi-bin/scores";

		SceneCanvas game;
		com.dorralix.keyboard.KeyboardCanvas keyboard;
		CanvasHost sink;
		int rowId = -1;

		private com.dorralix.listeners.Dismissible submitListener = new ScoresLauncher(this);

		ScoreUploader(SceneCanvas game, com.dorralix.keyboard.KeyboardCanvas keyboard, int rowId, boolean viewScores) {
				this.game = game;
				this.keyboard = keyboard;
				this.rowId = rowId;
				ResultPanel inputHandler = new ResultPanel(this.game.getContentBounds(), this.game, viewScores);
				inputHandler.addItem(submitListener);
				this.game.addOverlay(inputHandler);
		}

		@Override
		public void setSink(CanvasHost sink) {
				this.sink = sink;
		}

		/**
		 * Every canvas event is ignored here.
		 */
		@Override
		public void onEvent(com.dorralix.gamecanvas.Payload data) {
		}

}
