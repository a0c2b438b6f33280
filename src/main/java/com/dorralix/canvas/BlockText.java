package com.dorralix.canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A text in which the parts written in brackets are highlighted. For example "[Y]es" is the
 * plain text "Yes" with the runs "Y" (highlighted) and "es".
 */
class BlockText {
	private String plainText;
	/**
	 * The runs of the plain text in order, as LabeledFlags whose name is the run's text and whose
	 * flag marks a highlighted run. Empty runs are left out.
	 */
	private List runs = new ArrayList();

	BlockText(String text) {
		StringBuffer plain = new StringBuffer();
		StringBuffer run = new StringBuffer();
		boolean highlighted = false;
		for (int i = 0, n = text.length(); i < n; i++) {
			char c = text.charAt(i);
			if (c == '[' || c == ']') {
				addRun(run.toString(), highlighted);
				run = new StringBuffer();
				highlighted = (c == '[');
			} else {
				plain.append(c);
				run.append(c);
			}
		}
		addRun(run.toString(), highlighted);
		plainText = plain.toString();
	}

	private void addRun(String text, boolean highlighted) {
		if (text.length() > 0) {
			runs.add(new LabeledFlag(text, highlighted));
		}
	}

	/**
	 * Returns the text without the brackets.
	 */
	String getPlainText() {
		return plainText;
	}

	/**
	 * Returns an iterator over the runs, LabeledFlags in text order.
	 */
	Iterator iterator() {
		return runs.iterator();
	}
}
