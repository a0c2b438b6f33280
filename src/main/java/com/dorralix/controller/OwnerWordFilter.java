package com.dorralix.controller;

import com.dorralix.canvas2.WordFilter;

/**
 * Word filter that delegates to the keyboard engine of the owner's
 * controller.
 */
final class OwnerWordFilter implements WordFilter {
	final IntroStarter owner;
	OwnerWordFilter(IntroStarter owner) {
		this.owner = owner;
	}

    /**
     * Determines whether the written word should be intercepted.
     *
     * @param text The text of the word that the user wrote.
     * @return the answer of the keyboard engine, or {@code false} if there is
     *          no keyboard engine.
     */
	@Override
	public boolean accepts(String text) {
		// With no keyboard engine, no word is intercepted; the check runs on every call, so an
		// engine set later takes effect immediately.
		if (owner.controller.keyboardEngine != null) {
			return owner.controller.keyboardEngine.hasWord(text);
		} else {
			return false;
		}
	}
}
