/*
 * Builds a NameEntryPanel over the game's content bounds, wires it to a NameEntryListener holding
 * this session, and adds it as an overlay. Canvas events are then forwarded as key labels to that
 * panel while the player profile and sink are kept for later use.
 */
package com.dorralix.gamecanvas.menu;

/**
 * Drives the name entry input for the post-trial form.
 */
class TrialSession implements GameInput {

		SceneCanvas game;
		com.dorralix.keyboard.KeyboardCanvas keyboard;
		CanvasHost sink;
		PlayerProfile profile;

		private NameEntryPanel inputHandler;
		private com.dorralix.listeners.Renamable listener = new NameEntryListener(this);

		TrialSession(SceneCanvas game, com.dorralix.keyboard.KeyboardCanvas keyboard, PlayerProfile profile) {
			this.game = game;
			this.keyboard = keyboard;
			this.profile = profile;
			this.inputHandler = new NameEntryPanel(this.game.getContentBounds(), this.game);
			this.inputHandler.setListener(listener);
			this.game.addOverlay(inputHandler);
		}

		@Override
		public void setSink(CanvasHost sink) {
			this.sink = sink;
		}

		@Override
		public void onEvent(com.dorralix.gamecanvas.Payload data) {
			String label = data.getLabel();
			// Events without a label are dropped, so the panel only receives non-null text.
			if (label != null) {
				inputHandler.onKey(label);
			}
		}
}
