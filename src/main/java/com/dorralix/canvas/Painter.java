package com.dorralix.canvas;

import com.dorralix.language.LexiconException;

import java.io.IOException;

/**
 * Loads the lexicon and trains the recognizer away from the event thread.
 */
final class Painter implements Runnable {
	final DorraLixCanvas canvas;

	Painter(DorraLixCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void run() {
		try {
			canvas.loadLexicon();
		} catch (LexiconException e) {
			throw new AppException(e.getMessage());
		} catch (IOException e) {
			throw new AppException(e.getMessage());
		}
	}
}
