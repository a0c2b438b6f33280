package com.dorralix.controller;

import com.dorralix.controller.resources.Resources;
import com.dorralix.gamecanvas.ResourceSource;

import java.io.InputStream;

/**
 * A game resource source: opening a stream returns the bundled game lexicon resource, and an
 * update disables the owning game controller's game.
 */
final class GameLexiconSource implements ResourceSource {
	final GameController owner;
	GameLexiconSource(GameController owner) {
		this.owner = owner;
	}
	@Override
	public void update() {
		owner.disableGame();
	}
	@Override
	public InputStream openStream() {
		return Resources.getResourceAsStream("gamelexicon.xml");
	}
}
