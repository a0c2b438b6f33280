package com.dorralix.canvas;

import com.dorralix.language.LexiconLoader;
import com.dorralix.recognizer.TemplateMatcher;

/**
 * Finishes loading on the event thread: reads the command keys, builds the command stroke
 * matcher from the commands and the key centres, and ends the initialization.
 */
final class DocumentLoader implements Runnable {
	final DorraLixCanvas canvas;
	private final LexiconLoader loader;

	DocumentLoader(DorraLixCanvas canvas, LexiconLoader loader) {
		this.canvas = canvas;
		this.loader = loader;
	}

	@Override
	public void run() {
		canvas.loadCommandKeys(loader);
		canvas.matcher = new TemplateMatcher(loader, canvas.keyShapes);
		canvas.finishInit();
	}
}
