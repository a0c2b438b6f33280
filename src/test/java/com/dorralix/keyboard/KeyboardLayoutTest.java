package com.dorralix.keyboard;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class KeyboardLayoutTest {

	static KeyboardLayout load(String name) throws LayoutException {
		InputStream in = ClassLoader.getSystemResourceAsStream(
			"com/dorralix/controller/resources/" + name);
		assertNotNull(in, name);
		return new KeyboardLayout(in);
	}

	@ParameterizedTest
	@ValueSource(strings = {"default.xml", "qwerty.xml", "atomik.xml", "hexatomik.xml", "alphabetical.xml"})
	void shippedLayoutLoadsWithEveryLetterAndIsDrawn(String name) throws Exception {
		KeyboardLayout layout = load(name);
		for (char c = 'a'; c <= 'z'; c++) {
			Key key = layout.findKeyByLabel(String.valueOf(c));
			assertNotNull(key, name + ": " + c);
			assertEquals(String.valueOf(c), key.getResult().getPrimaryResult());
		}
		for (String code : new String[] {KeyboardLayout.KEYCODE_SPACE, KeyboardLayout.KEYCODE_BACKSPACE,
				KeyboardLayout.KEYCODE_ENTER, KeyboardLayout.KEYCODE_POPUP_MENU}) {
			assertNotNull(layout.findKeyByLabel(code), name + ": " + code);
		}
		assertTrue(layout.findKeyByLabel(KeyboardLayout.KEYCODE_LEFT_SHIFT).isTwoState(), name);
		// drawn in a keyboard canvas inside the keyboard window
		KeyboardCanvas canvas = new KeyboardCanvas(layout);
		canvas.setScroller((x, y) -> { });
		KeyboardFrame frame = new KeyboardFrame(canvas, null, null, null, 300, 200, name);
		try {
			frame.addNotify();
			frame.validate();
			canvas.fitToView();
			BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			canvas.paint(g);
			g.dispose();
		} finally {
			frame.dispose();
		}
	}
}
