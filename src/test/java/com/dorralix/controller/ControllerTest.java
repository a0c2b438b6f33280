package com.dorralix.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorralix.canvas.DorraLixCanvas;
import com.dorralix.config.Config;
import com.dorralix.keyboard.model.CandidatePopup;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The keyboard as the start creates it: Controller.create with the help window off, then show.
 */
class ControllerTest {
	static Controller controller;

	@BeforeAll
	static void start() throws Exception {
		// A first run: the config is written from the defaults
		new File("data/cache/config.xml").delete();
		SwingUtilities.invokeAndWait(() -> {
			controller = Controller.create(null, new String[] {"help", "on.startup", "false"});
			controller.show(true);
		});
		// The first paint loads the lexicon, then the engine releases the starters
		for (int i = 0; i < 600 && controller.hintPopup == null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> controller.getKeyboardWindow().dispose());
	}

	@Test
	void createBuildsTheKeyboardWindowFromTheShippedResources() {
		assertTrue(new File("data/cache/config.xml").isFile());
		assertTrue(controller.getKeyboardWindow().isShowing());
		assertNotNull(controller.hintPopup);
		assertNotNull(controller.getKeyboardEngine().getKeyByName("q"));
		assertTrue(controller.getCanvas().isShowing());
		assertTrue(controller.getStatistics().isShowing());
	}

	@Test
	void aTracedWordReachesTheFocusedApplication() throws Exception {
		JFrame other = new JFrame();
		JTextField field = new JTextField(20);
		SwingUtilities.invokeAndWait(() -> {
			other.add(field);
			other.pack();
			other.setVisible(true);
			field.requestFocus();
		});
		try {
			trace("w", "o", "r", "l", "d");
			assertEquals(Arrays.asList("World"), controller.getCanvas().getWords());
			// The stroke out past the left edge hides the buffer, and its text leaves as keystrokes
			strokeOutLeft(controller.getCanvas(), controller.getCanvas().getHeight() - 5);
			// The Robot fallback of the text output types letters unshifted
			for (int i = 0; i < 50 && !field.getText().equals("world"); i++) {
				Thread.sleep(100);
			}
			assertEquals("world", field.getText());
			assertTrue(controller.getOverlay().isShowing());
			// A stroke out past the left edge of the gesture panel shows the buffer again
			strokeOutLeft(controller.getOverlay(), controller.getOverlay().getHeight() / 2);
			assertTrue(controller.getCanvas().isShowing());
		} finally {
			SwingUtilities.invokeAndWait(other::dispose);
		}
	}

	@Test
	void thePopupMenuKeyShowsTheFourItems() throws Exception {
		trace("##KEYCODE:POPUP_MENU");
		Window popup = Arrays.stream(Window.getWindows())
			.filter(w -> w instanceof CandidatePopup && w.isShowing()).findFirst().get();
		assertArrayEquals(new String[] {"Start Game", "Configuration...", "Help...", "Lock Window Size"},
			(String[]) field(field(popup, "candidateView"), "candidates"));
		SwingUtilities.invokeAndWait(() -> popup.setVisible(false));
	}

	@Test
	void settingsApplyAtRuntimeOrNeedARestartAsTheHandlersSay() throws Exception {
		assertFalse(Services.requiresRestart("window", "width"));
		assertTrue(Services.requiresRestart("keyboard", "filename"));
		assertTrue(Services.requiresRestart("no.such.section", "width"));
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(Services.applySetting(controller, "window", "width", "450"));
			// Read before the resize events, on which the keyboard refits the window
			assertEquals(450, controller.getKeyboardWindow().getWidth());
			assertFalse(Services.applySetting(controller, "keyboard", "filename", "qwerty.xml"));
		});
		Config changed = (Config) controller.getConfig().clone();
		changed.setValue("help", "on.startup", "true");
		assertTrue(Services.requiresRestart(controller.getConfig().getDifference(changed)));
	}

	@Test
	void servicesMainWritesFilesThatConfigLoads(@TempDir Path dir) throws Exception {
		String[] files = {dir.resolve("config.xml").toString(), dir.resolve("schema.xml").toString(),
			dir.resolve("props.xml").toString()};
		Services.main(files);
		Config config = new Config(new FileInputStream(files[0]), new FileInputStream(files[1]),
			new FileInputStream(files[2]));
		assertEquals("bg_blank.png", config.getValue("keyboard", "background"));
		assertTrue(config.getBoolean("help", "on.startup"));
		assertTrue(Files.size(dir.resolve("schema.xml")) > 0);
	}

	/** Presses on the first key, drags through the centres of the others and releases. */
	static void trace(String... keys) throws Exception {
		DorraLixCanvas engine = controller.getKeyboardEngine();
		SwingUtilities.invokeAndWait(() -> {
			Point last = center(keys[0]);
			mouse(engine, MouseEvent.MOUSE_PRESSED, last.x, last.y);
			for (int k = 1; k < keys.length; k++) {
				Point next = center(keys[k]);
				for (int i = 1; i <= 10; i++) {
					mouse(engine, MouseEvent.MOUSE_DRAGGED, last.x + (next.x - last.x) * i / 10,
						last.y + (next.y - last.y) * i / 10);
				}
				last = next;
			}
			mouse(engine, MouseEvent.MOUSE_RELEASED, last.x, last.y);
		});
	}

	static void strokeOutLeft(JComponent target, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			mouse(target, MouseEvent.MOUSE_PRESSED, 100, y);
			mouse(target, MouseEvent.MOUSE_DRAGGED, 50, y);
			mouse(target, MouseEvent.MOUSE_RELEASED, -20, y);
		});
	}

	static Point center(String key) {
		Rectangle2D b = controller.getKeyboardEngine().getKeyByName(key).getShape().getBounds2D();
		return new Point((int) b.getCenterX(), (int) b.getCenterY());
	}

	static void mouse(JComponent target, int id, int x, int y) {
		target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
