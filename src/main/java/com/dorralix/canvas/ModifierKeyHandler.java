package com.dorralix.canvas;

import com.dorralix.canvas2.CandidateList;
import com.dorralix.canvas2.Choice;
import com.dorralix.canvas2.KeySequence;
import com.dorralix.canvas2.Notifier;
import com.dorralix.events.CandidateListener;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.keyboard.Key;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.keyboard.KeyboardLayout;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyPressEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.GestureRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The keyboard engine's bridge to the edit buffer. A recognized word goes to the buffer as a list
 * of its candidates, a tapped key as one choice, and a command, or a tap while ctrl or alt is held,
 * as a key combination. The modifier keys held for a combination or a tap (all but caps lock) are
 * released after it.
 */
public class ModifierKeyHandler extends Notifier implements CandidateListener, KeyEventListener {
	/**
	 * The modifiers that can be released, and their key names.
	 */
	private static final int[] MODIFIERS = {
		KeyboardCanvas.MODIFIER_LEFT_CTRL, KeyboardCanvas.MODIFIER_RIGHT_CTRL,
		KeyboardCanvas.MODIFIER_LEFT_ALT, KeyboardCanvas.MODIFIER_RIGHT_ALT,
		KeyboardCanvas.MODIFIER_LEFT_SHIFT, KeyboardCanvas.MODIFIER_RIGHT_SHIFT
	};
	private static final String[] MODIFIER_NAMES = {
		KeyboardLayout.KEYCODE_LEFT_CTRL, KeyboardLayout.KEYCODE_RIGHT_CTRL,
		KeyboardLayout.KEYCODE_LEFT_ALT, KeyboardLayout.KEYCODE_RIGHT_ALT,
		KeyboardLayout.KEYCODE_LEFT_SHIFT, KeyboardLayout.KEYCODE_RIGHT_SHIFT
	};
	/**
	 * A tap while one of these is held is sent as a key combination.
	 */
	private static final int COMBINATION_MODIFIERS = KeyboardCanvas.MODIFIER_LEFT_CTRL
		| KeyboardCanvas.MODIFIER_RIGHT_CTRL | KeyboardCanvas.MODIFIER_LEFT_ALT
		| KeyboardCanvas.MODIFIER_RIGHT_ALT;
	/**
	 * A tapped character is upper-cased while one of these is held.
	 */
	private static final int UPPER_CASE_MODIFIERS = KeyboardCanvas.MODIFIER_CAPSLOCK
		| KeyboardCanvas.MODIFIER_LEFT_SHIFT | KeyboardCanvas.MODIFIER_RIGHT_SHIFT;

	final DorraLixCanvas engine;

	/**
	 * Registers the handler with the engine as candidate and key listener.
	 *
	 * @param engine the keyboard engine
	 */
	public ModifierKeyHandler(DorraLixCanvas engine) {
		this.engine = engine;
		engine.addListener(this);
		engine.addKeyListener(this);
	}

	/**
	 * Hands a recognized word, with its other candidates as alternatives, or a command to the
	 * buffer.
	 */
	@Override
	public void onCandidatesChanged(CandidatesEvent event) {
		Gesture first = event.getFirstCandidate();
		if (first == null) {
			return;
		}

		// A command's name is its key sequence, e.g. "[##KEYCODE:LEFT_CTRL][C]"
		if (first instanceof GestureRecord) {
			submitEdit(toKeySequence(first.getName()));
			releaseModifiers(engine.getModifierState());
			return;
		}

		List choices = new ArrayList();
		for (Iterator it = event.getCandidates().iterator(); it.hasNext(); ) {
			String word = ((Gesture) it.next()).getName();
			choices.add(new Choice(word, word));
		}
		processItem(new CandidateList(choices, 4, false));
	}

	/**
	 * A tap: the stroke stayed on one key. Two-state keys only toggle their modifier.
	 */
	@Override
	public void dragged(KeyPressEvent e) {
		Key key = e.getKey();
		if (key.isTwoState()) {
			return;
		}

		String text = key.getResult().getPrimaryResult();
		int modifiers = e.getFlags();
		if ((modifiers & COMBINATION_MODIFIERS) != 0) {
			submitEdit(new KeySequence(text, namesOf(modifiers)));
		} else {
			if ((modifiers & UPPER_CASE_MODIFIERS) != 0 && text.length() == 1) {
				text = text.toUpperCase();
			}
			processChoice(new Choice(text, text), pageSizeOf(text));
		}
		releaseModifiers(modifiers);
	}

	@Override
	public void pressed(KeyPressEvent e) {
	}

	@Override
	public void released(KeyPressEvent e) {
	}

	/**
	 * Page size bits of a tapped key: 2 (a character), and 8 for a space, 0x10 for a clause
	 * separator, 0x20 for a sentence end.
	 */
	private static int pageSizeOf(String text) {
		int pageSize = 2;
		String c = text.equals(KeyboardLayout.KEYCODE_SPACE) ? " " : text;
		if (c.length() == 1) {
			char ch = c.charAt(0);
			if (CharClasses.isSpace(ch)) {
				pageSize |= 8;
			} else if (CharClasses.isSentenceEnd(ch)) {
				pageSize |= 0x20;
			} else if (CharClasses.isClauseSeparator(ch)) {
				pageSize |= 0x10;
			}
		}
		return pageSize;
	}

	/**
	 * Splits a bracketed key sequence: the "##KEYCODE:" groups are the keys held, the last other
	 * group is the key typed. "[##KEYCODE:LEFT_CTRL][C]" gives "C" with LEFT_CTRL held.
	 */
	private static KeySequence toKeySequence(String sequence) {
		List held = new ArrayList();
		String text = null;
		String[] groups = sequence.substring(1, sequence.length() - 1).split("\\]\\[");
		for (int i = 0; i < groups.length; i++) {
			if (KeyboardLayout.isKeyCode(groups[i])) {
				held.add(groups[i]);
			} else {
				text = groups[i];
			}
		}
		return new KeySequence(text, (String[]) held.toArray(new String[held.size()]));
	}

	/**
	 * Returns the key names of the ctrl, alt and shift modifiers set in the given state.
	 */
	private static String[] namesOf(int modifiers) {
		List names = new ArrayList();
		for (int i = 0; i < MODIFIERS.length; i++) {
			if ((modifiers & MODIFIERS[i]) != 0) {
				names.add(MODIFIER_NAMES[i]);
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Releases the ctrl, alt and shift modifiers set in the given state; caps lock stays.
	 */
	private void releaseModifiers(int modifiers) {
		for (int i = 0; i < MODIFIERS.length; i++) {
			if ((modifiers & MODIFIERS[i]) != 0) {
				engine.setModifier(MODIFIERS[i], false);
			}
		}
	}
}
