/*
 * A Highlighter that ignores every change: addHighlight returns null, change, remove, install,
 * deinstall and paint do nothing, and getHighlights returns the array given to the constructor.
 * The highlights it reports therefore stay fixed.
 */
package com.dorralix.controller;

import java.awt.Graphics;

import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
  * A highlighter that ignores all changes and always reports the highlights
  * it was created with.
  */
final class EmptyHighlighter implements Highlighter {
    private final Highlight[] highlights;
    final HyperlinkPane pane;

    EmptyHighlighter(final HyperlinkPane hyperlinkPane,
        Highlight[] highlights) {
    this.pane = hyperlinkPane;
            this.highlights = highlights;
    }

    @Override
    public Object addHighlight(int p0, int p1, HighlightPainter p) {
	return null;
    }

    @Override
    public void changeHighlight(Object tag, int p0, int p1) {
    }

    @Override
    public void deinstall(JTextComponent c) {
    }

    @Override
    public Highlight[] getHighlights() {
	// Returns the stored array itself rather than a copy, so a caller that edits it changes what
	// later calls report.
	return highlights;
    }

    @Override
    public void install(JTextComponent c) {
    }

    @Override
    public void paint(Graphics g) {
    }
    
    @Override
    public void removeAllHighlights() {
    }

    @Override
    public void removeHighlight(Object tag) {
    }
}
