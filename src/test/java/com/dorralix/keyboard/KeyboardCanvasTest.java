package com.dorralix.keyboard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorralix.keyboard.event.EventObject2;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.keyboard.event.KeyPressEvent;

class KeyboardCanvasTest {

	KeyboardLayout layout;
	KeyboardCanvas canvas;
	List<String> keyEvents = new ArrayList<>();
	List<Key> keyStates = new ArrayList<>();
	List<EventObject2> popups = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception {
		layout = KeyboardLayoutTest.load("default.xml");
		canvas = new KeyboardCanvas(layout);
		canvas.addKeyListener(new KeyEventListener() {
			public void pressed(KeyPressEvent e) { keyEvents.add("pressed " + e.getKey().getResult().getPrimaryResult()); }
			public void released(KeyPressEvent e) { keyEvents.add("released " + e.getKey().getResult().getPrimaryResult()); }
			public void dragged(KeyPressEvent e) { keyEvents.add("tapped " + e.getKey().getResult().getPrimaryResult()); }
		});
		layout.addKeyStateListener(keyStates::add);
		canvas.addPopupListener(popups::add);
	}

	void mouse(int id, Key key) {
		Point2D.Double p = key.getCenter();
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, (int) p.x, (int) p.y, 1, false, MouseEvent.BUTTON1));
	}

	void tap(Key key) {
		mouse(MouseEvent.MOUSE_PRESSED, key);
		mouse(MouseEvent.MOUSE_RELEASED, key);
	}

	@Test
	void tapGivesOneKeyEventOfEachKindWithItsResult() {
		Key q = canvas.getKeyByName("q");
		tap(q);
		assertEquals(List.of("pressed q", "released q", "tapped q"), keyEvents);
		// one key state change for the press and one for the lift
		assertEquals(2, keyStates.size());
	}

	@Test
	void shiftLatchesUntilPressedAgain() {
		Key shift = canvas.getKeyByName(KeyboardLayout.KEYCODE_LEFT_SHIFT);
		tap(shift);
		assertEquals(KeyboardCanvas.MODIFIER_LEFT_SHIFT, canvas.getModifierState());
		tap(shift);
		assertEquals(0, canvas.getModifierState());
	}

	@Test
	void popupKeyFiresPopupAndNoKeyEvent() {
		Key menu = canvas.getKeyByName(KeyboardLayout.KEYCODE_POPUP_MENU);
		mouse(MouseEvent.MOUSE_PRESSED, menu);
		assertEquals(1, popups.size());
		assertSame(canvas, popups.get(0).getSource());
		assertEquals(menu.getShape().getBounds2D(), popups.get(0).getShape());
		assertTrue(keyEvents.isEmpty());
	}
}
