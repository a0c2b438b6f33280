package com.dorralix.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorralix.canvas.DorraLixCanvas;
import com.dorralix.canvas2.TextBox;
import com.dorralix.canvas2.WritingCanvas;
import com.dorralix.config.Config;
import com.dorralix.config.settings.ConfigDialog;
import com.dorralix.controller.ui.HelpFrame;
import com.dorralix.gamecanvas.menu.GameView;
import com.dorralix.keyboard.KeyboardFrame;
import com.dorralix.keyboard.model.CandidatePopup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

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
public class ControllerTest {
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
		// The one config dialog is built for the controller that asks first: the popup menu's
		// "Configuration..." built it for this one, so the next controller gets a new one
		Field dialog = ControllerWindows.class.getDeclaredField("instance");
		dialog.setAccessible(true);
		dialog.set(null, null);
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
			// Its heading, centred at the top, shows on the white panel
			GesturePanel panel = controller.getOverlay();
			BufferedImage image = onEdt(() -> {
				BufferedImage painted = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
				panel.paint(painted.createGraphics());
				return painted;
			});
			int inked = 0;
			for (int x = panel.getWidth() / 3; x < panel.getWidth() * 2 / 3; x++) {
				for (int y = 0; y < 20; y++) {
					inked += image.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
				}
			}
			assertTrue(inked > 20, inked + " pixels");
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
	void popupMenuItemsLockTheSizeAndOpenTheConfigurationAndTheHelp() throws Exception {
		menu("Lock Window Size");
		assertFalse(controller.getKeyboardWindow().isResizable());
		menu("Unlock Window Size");
		assertTrue(controller.getKeyboardWindow().isResizable());
		menu("Configuration...");
		closeShowing(ConfigDialog.class);
		// The help window is built on the first choice and shown again on the next
		for (int i = 0; i < 2; i++) {
			menu("Help...");
			closeShowing(HelpFrame.class);
		}
	}

	@Test
	void startGameShowsTheGameInPlaceOfTheBufferAndExitGameBringsTheBufferBack() throws Exception {
		menu("Start Game");
		GameView view = (GameView) controller.getContentPanel();
		assertTrue(view.isShowing());
		assertFalse(controller.getCanvas().isShowing());
		// The first paint of the view builds its main menu: Practice, Sprint, Exit Game
		for (int i = 0; i < 50 && field(view, "presenter") == null; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			Insets insets = view.getInsets();
			int x = insets.left + (view.getWidth() - insets.left - insets.right) / 2;
			int y = insets.top + (view.getHeight() - insets.top - insets.bottom) * 76 / 100;
			view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
		});
		assertTrue(controller.getCanvas().isShowing());
		assertFalse(view.isShowing());
	}

	@Test
	void addToLexiconOnAnUnknownWordWritesTheUserLexiconAndTheEngineKnowsTheWord() throws Exception {
		File userLexicon = new File("data/cache/userlex.xml");
		userLexicon.delete();
		WritingCanvas canvas = controller.getCanvas();
		List misspellings = (List) field(field(canvas, "document"), "misspellings");
		try {
			trace("q");
			trace("x");
			trace("z");
			TextBox word = (TextBox) misspellings.get(0);
			Insets insets = canvas.getInsets();
			int x = (int) word.getBounds().getCenterX() + insets.left;
			int y = (int) word.getBounds().getCenterY() + insets.top;
			awaitPopupFocus(false);
			SwingUtilities.invokeAndWait(() -> {
				mouse(canvas, MouseEvent.MOUSE_PRESSED, x, y);
				mouse(canvas, MouseEvent.MOUSE_RELEASED, x, y);
			});
			pick("Add to lexicon");
			assertTrue(Files.readString(userLexicon.toPath()).contains(">" + word.getText() + "</w>"));
			// The engine knows the word now, so the buffer no longer marks it
			assertTrue(misspellings.isEmpty());
		} finally {
			SwingUtilities.invokeAndWait(canvas::clearAll);
			userLexicon.delete();
		}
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
	void windowSettersMoveAndSizeTheWindowTheStateIsSavedAndMaximizeGivesTheLastSizeBack() throws Exception {
		KeyboardFrame window = controller.getKeyboardWindow();
		settle(window);
		// Each move waits for the window system's answer, whose late bounds would undo the next one
		for (String[] setting : new String[][] {{"x.position", "30"}, {"y.position", "40"}}) {
			SwingUtilities.invokeAndWait(() -> assertTrue(
				Services.applySetting(controller, "window", setting[0], setting[1])));
			settle(window);
		}
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(Services.applySetting(controller, "window", "height", "700"));
			// Read before the resize events, on which the keyboard refits the window
			assertEquals(new Rectangle(30, 40, window.getWidth(), 700), window.getBounds());
		});
		settle(window);
		SwingUtilities.invokeAndWait(() -> Services.saveWindowState(controller.getConfig(), window));
		String saved = Files.readString(Path.of("data/cache/config.xml"));
		assertTrue(saved.contains("<x.position>30</x.position>") && saved.contains("<y.position>40</y.position>"), saved);

		Dimension last = onEdt(window::getSize);
		SwingUtilities.invokeAndWait(() -> {
			// Maximized: the window system reports the new state, then resizes the window
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_STATE_CHANGED,
				Frame.NORMAL, Frame.MAXIMIZED_BOTH));
			window.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		});
		Point centre = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
		Callable<Boolean> restoredAndCentred = () -> window.getSize().equals(last)
			&& Math.abs(window.getX() + window.getWidth() / 2 - centre.x) <= 1
			&& Math.abs(window.getY() + window.getHeight() / 2 - centre.y) <= 1;
		for (int i = 0; i < 250 && !onEdt(restoredAndCentred); i++) {
			Thread.sleep(20);
		}
		settle(window);
		assertTrue(onEdt(restoredAndCentred), last + " " + window.getBounds());
	}

	@Test
	void aLoggingSessionWritesTheEntriesOfItsLoggersToItsZip() throws Exception {
		List<File> before = Arrays.asList(new File(".").listFiles());
		SwingUtilities.invokeAndWait(() -> controller.setLogging(true));
		File log = Arrays.stream(new File(".").listFiles()).filter(f -> !before.contains(f)).findFirst().get();
		try {
			trace("w", "o", "r", "l", "d");
			SwingUtilities.invokeAndWait(() -> {
				controller.getCanvas().clearAll();
				controller.setLogging(false);
			});
			try (ZipFile zip = new ZipFile(log)) {
				String text = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), "UTF-8");
				assertTrue(text.contains("\tKEYBOARD\tkeyPressed\tw\n"));
				assertTrue(text.contains("\tDORRALIX\tarticulationTime\t"));
				// Each candidate of the n-best list is logged as "Id: ", its name, "Score: ", its score
				assertTrue(text.contains("\tnBestList:\tId: \t"), text);
				assertTrue(text.contains("\tEDIT_BUFFER\toverflowed\tWorld\t"));
			}
		} finally {
			log.delete();
		}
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

	/** Runs the job on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> job) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = job.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return (T) result[0];
	}

	/**
	 * Waits until the window system has answered every move and resize of the window (its late
	 * answers set the bounds again) and the last recorded size is the window's size.
	 */
	static void settle(Window window) throws Exception {
		Rectangle last = null;
		for (int stable = 0, i = 0; stable < 10 && i < 250; i++) {
			Rectangle now = onEdt(() -> controller.resizeCount > 0 && window.getSize()
				.equals(controller.sizeSamples[(controller.resizeCount - 1) % 3]) ? window.getBounds() : null);
			stable = now != null && now.equals(last) ? stable + 1 : 0;
			last = now;
			Thread.sleep(20);
		}
	}

	/** Opens the popup menu with its key and takes the item. */
	static void menu(String item) throws Exception {
		awaitPopupFocus(false);
		trace("##KEYCODE:POPUP_MENU");
		pick(item);
	}

	/** Takes an item of the armed popup as the user does: moves onto it and clicks. */
	static void pick(String item) throws Exception {
		awaitPopupFocus(true);
		CandidatePopup popup = (CandidatePopup) Arrays.stream(Window.getWindows())
			.filter(w -> w instanceof CandidatePopup && w.isShowing()).findFirst().get();
		String[] items = (String[]) field(field(popup, "candidateView"), "candidates");
		int row = Arrays.asList(items).indexOf(item);
		assertTrue(row >= 0, item + " in " + Arrays.toString(items));
		int y = popup.getHeight() * row / items.length + 5;
		SwingUtilities.invokeAndWait(() -> {
			mouse(popup, MouseEvent.MOUSE_MOVED, 100, y);
			mouse(popup, MouseEvent.MOUSE_PRESSED, 100, y);
		});

	}

	/**
	 * Waits until the popup has the focus, or has lost it. A focus event of the popup that comes
	 * after it was shown again takes its choice away, as a user's next click never could.
	 */
	static void awaitPopupFocus(boolean focused) throws Exception {
		for (int i = 0; i < 250 && (KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.getFocusedWindow() instanceof CandidatePopup) != focused; i++) {
			Thread.sleep(20);
		}
	}

	/** Asserts that a window of the type shows, and closes it. */
	static void closeShowing(Class<? extends Window> type) throws Exception {
		Window window = Arrays.stream(Window.getWindows())
			.filter(w -> type.isInstance(w) && w.isShowing()).findFirst().get();
		SwingUtilities.invokeAndWait(window::dispose);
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

	static void mouse(Component target, int id, int x, int y) {
		target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
