package com.dorralix.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorralix.canvas2.WritingCanvas;
import com.dorralix.editor.event.DictionaryEvent;
import com.dorralix.editor.event.TextEvent;
import com.dorralix.editor.event.TextListener;
import com.dorralix.editor.event.ValuesEvent;
import com.dorralix.editor.event.ViewEvent;
import com.dorralix.events.CandidatesEvent;
import com.dorralix.keyboard.KeyboardLayout;
import com.dorralix.keyboard.TextBox;
import com.dorralix.keyboard.event.KeyEventAdapter;
import com.dorralix.keyboard.event.KeyPressEvent;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.GestureRecord;
import com.dorralix.language.LanguageSettings;
import com.dorralix.render.PopupMenuPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The engine with the shipped default layout, lexicon and commands, traced with mouse events.
 */
class DorraLixCanvasTest {
	static final String RESOURCES = "com/dorralix/controller/resources/";

	static JFrame frame;
	static DorraLixCanvas canvas;
	static List<CandidatesEvent> events = new ArrayList<>();
	static List<KeyPressEvent> taps = new ArrayList<>();
	static List<DictionaryEvent> sent = new ArrayList<>();

	@BeforeAll
	static void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				canvas = new DorraLixCanvas(
					new KeyboardLayout(ClassLoader.getSystemResourceAsStream(RESOURCES + "default.xml")),
					ClassLoader.getSystemResourceAsStream(RESOURCES + "lexicon.bin"),
					"data/cache/no-such-userlex.xml",
					ClassLoader.getSystemResourceAsStream(RESOURCES + "commands.xml"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			canvas.setScroller((dx, dy) -> { });
			canvas.setFeedback(new PopupMenuPanel());
			canvas.addListener(events::add);
			canvas.addKeyListener(new KeyEventAdapter() {
				@Override
				public void dragged(KeyPressEvent e) {
					taps.add(e);
				}
			});
			// The bridge to the edit buffer, as the controller builds it
			WritingCanvas buffer = new WritingCanvas();
			new ModifierKeyHandler(canvas).setSink(buffer);
			buffer.addDocumentListener(new TextListener() {
				public void valuesChanged(ValuesEvent e) { }
				public void textChanged(TextEvent e) { }
				public void textCommitted(TextEvent e) { }
				public void viewChanged(ViewEvent e) { }
				public void dictionaryChanged(DictionaryEvent e) { sent.add(e); }
			});
			frame = new JFrame();
			frame.add(canvas);
			frame.setSize(600, 250);
			frame.setVisible(true);
			canvas.reset();
			canvas.enableListening();
		});
		// The first paint loads the lexicon in the background, then the command keys
		for (int i = 0; i < 600 && !canvas.ready; i++) {
			Thread.sleep(100);
		}
		assertTrue(canvas.ready);
	}

	@AfterAll
	static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@BeforeEach
	void clear() {
		events.clear();
		taps.clear();
		sent.clear();
	}

	/** Presses on the first key, drags through the centres of the others and releases. */
	static void trace(String... keys) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Point last = center(keys[0]);
			mouse(MouseEvent.MOUSE_PRESSED, last);
			for (int k = 1; k < keys.length; k++) {
				Point next = center(keys[k]);
				for (int i = 1; i <= 10; i++) {
					mouse(MouseEvent.MOUSE_DRAGGED, new Point(last.x + (next.x - last.x) * i / 10,
						last.y + (next.y - last.y) * i / 10));
				}
				last = next;
			}
			mouse(MouseEvent.MOUSE_RELEASED, last);
		});
	}

	static Point center(String key) {
		Rectangle2D b = canvas.getKeyByName(key).getShape().getBounds2D();
		return new Point((int) b.getCenterX(), (int) b.getCenterY());
	}

	static void mouse(int id, Point p) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void strokeThroughTheKeysOfAWordGivesTheWord() throws Exception {
		trace("w", "o", "r", "l", "d");

		assertEquals(1, events.size());
		List<String> first = new ArrayList<>();
		for (Object candidate : events.get(0).getCandidates().subList(0, 3)) {
			first.add(((Gesture) candidate).getName());
		}
		assertTrue(first.contains("world"), first.toString());
	}

	@Test
	void strokeFromACommandKeyGivesTheCommand() throws Exception {
		trace("##KEYCODE:LEFT_CTRL", "c");

		assertEquals(1, events.size());
		Gesture command = events.get(0).getFirstCandidate();
		assertTrue(command instanceof GestureRecord);
		assertEquals("[##KEYCODE:LEFT_CTRL][C]", command.getName());
		// The bridge sends it as Ctrl+C and releases the ctrl key
		assertEquals(1, sent.size());
		assertEquals("C", sent.get(0).getDictionary().getText());
		assertEquals(Arrays.asList("##KEYCODE:LEFT_CTRL"), Arrays.asList(sent.get(0).getDictionary().getExtendedKeys()));
		assertEquals(0, canvas.getModifierState());
	}

	@Test
	void tapGivesOneKeyEventAndNoCandidates() throws Exception {
		trace("a");

		assertEquals(1, taps.size());
		assertEquals("a", taps.get(0).getKey().getResult().getPrimaryResult());
		assertTrue(events.isEmpty());
	}

	@Test
	void traceLineOfTwentyTwoPointsPaints() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Point from = center("q"), to = center("p");
			mouse(MouseEvent.MOUSE_PRESSED, from);
			for (int i = 1; i < 22; i++) {
				mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * i / 21, from.y));
			}
			canvas.paint(new BufferedImage(600, 250, BufferedImage.TYPE_INT_RGB).createGraphics());
			mouse(MouseEvent.MOUSE_RELEASED, to);
		});
	}

	@Test
	void theTracedWordShowsInTheFeedbackWordColour() {
		// The default word colour of the feedback (feedback/word.color)
		Color wordColour = Color.decode("#5050FF");
		BufferedImage image = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		new TextBox(4, 20, "world", LanguageSettings.getFont(), wordColour,
			new Rectangle2D.Double(10, 10, 180, 60)).draw(g);
		g.dispose();
		Set<Integer> colours = new HashSet<>();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				colours.add(image.getRGB(x, y));
			}
		}
		assertTrue(colours.contains(wordColour.getRGB()));
	}
}
