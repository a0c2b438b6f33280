package com.dorralix.gamecanvas.menu;

import static com.dorralix.controller.ControllerTest.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import com.dorralix.events.CandidatesEvent;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.gamecanvas.ResourceSource;
import com.dorralix.language.Lexicon;
import com.dorralix.listeners.Selectable;
import com.dorralix.recognizer.Gesture;
import com.dorralix.recognizer.TimedPointSequence;

import java.awt.event.MouseEvent;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The game view as Services.showIntro builds it, driven by clicks and typed or traced words. */
class GameViewTest {

	/** A game view that keeps every presenter it is handed. */
	static class RecordingView extends GameView {
		final List<GameInput> presenters = new ArrayList<>();

		RecordingView() {
			super(true);
		}

		@Override
		public void setPresenter(GameInput presenter) {
			presenters.add(presenter);
			super.setPresenter(presenter);
		}

		GameInput last() {
			return presenters.get(presenters.size() - 1);
		}
	}

	/** Builds the view, paints the main menu. Menu rows on 800x300: 70, 149 and 228. */
	static RecordingView startGame() {
		RecordingView view = new RecordingView();
		view.setSize(800, 300);
		view.setSource(new ResourceSource() {
			public void update() {
			}

			public InputStream openStream() {
				return ClassLoader.getSystemResourceAsStream("com/dorralix/controller/resources/gamelexicon.xml");
			}
		});
		view.paintFrame(null, new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB), true);
		paint(view);
		return view;
	}

	static void paint(GameView view) {
		view.paintComponent(new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
	}

	static void click(GameView view, int x, int y) {
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}

	@Test
	void practiceGameTakesATypedWordAsAHitOnItsItem() throws Exception {
		onEdt(() -> {
			RecordingView view = startGame();
			click(view, 400, 70);
			PracticeController practice = (PracticeController) view.last();
			paint(view);
			assertEquals(1, practice.practiceGame.itemCount());
			String word = ((LabeledShape) practice.practiceGame.itemIterator().next()).getLabel();
			int correct = practice.practiceData.getCorrect();
			view.show(new Payload(null, word, null));
			assertEquals(0, practice.practiceGame.itemCount());
			assertEquals(correct + 1, practice.practiceData.getCorrect());
			return null;
		});
	}

	@Test
	void sprintGameReachesTheResultScreen() throws Exception {
		RecordingView view = onEdt(() -> {
			RecordingView v = startGame();
			click(v, 400, 149);
			paint(v);
			click(v, 400, 60); // "Sprint 1"
			return v;
		});
		GameSession session = (GameSession) view.last();
		BalloonGame game = (BalloonGame) session.canvas.getOverlays().stream()
				.filter(layer -> layer instanceof BalloonGame).findFirst().get();
		for (int i = 0; i < 50 && onEdt(game::balloonCount) == 0; i++) {
			Thread.sleep(100); // the countdown
		}
		while (onEdt(game::balloonCount) > 0) {
			onEdt(() -> {
				String word = ((LabeledShape) game.balloonIterator().next()).getLabel();
				CandidatesEvent traced = new CandidatesEvent(this, List.of(new Gesture(word)),
						new TimedPointSequence(), new TimedPointSequence(), 0, 0, 0, null, 0, 0);
				view.show(new Payload(null, word, traced));
				return null;
			});
		}
		ArrangementPresenter result = (ArrangementPresenter) view.last();
		ResultScreen screen = (ResultScreen) result.screen.getOverlays().stream()
				.filter(layer -> layer instanceof ResultScreen).findFirst().get();
		assertEquals("0", screen.score.getMode());
		assertTrue(Double.parseDouble(screen.score.getWordsPerMinute()) > 0);
	}

	@Test
	void everyGameModeAsksOnlyForWordsTheShippedLexiconOffers() throws Exception {
		Lexicon lexicon = Lexicon.load(ClassLoader.getSystemResourceAsStream("com/dorralix/controller/resources/lexicon.bin"));
		Field words = BalloonGame.class.getDeclaredField("words");
		words.setAccessible(true);
		for (int mode = BalloonGame.MODE_SPRINT1; mode <= BalloonGame.MODE_MARATHON; mode++) {
			int level = mode;
			BalloonGame game = onEdt(() -> new BalloonGame(new Rectangle2D.Double(0, 0, 800, 300), layer -> { }, level));
			for (Object word : (List<?>) words.get(game)) {
				// The engine offers no word counted below 385, the threshold it trains with
				assertTrue(lexicon.getFrequency(((String) word).toLowerCase()) >= 385, word + " in mode " + mode);
			}
		}
	}

	static ReviewScheduler gameWords() throws Exception {
		return new ReviewScheduler(ClassLoader.getSystemResourceAsStream("com/dorralix/controller/resources/gamelexicon.xml"), "");
	}

	@Test
	void theSchedulerAnswersNullAgainOnceEveryWordIsShown() throws Exception {
		ReviewScheduler scheduler = gameWords();
		while (scheduler.next() != null) {
		}
		assertNull(scheduler.next());
	}

	@Test
	void aWordTypedAfterItsItemFlewOffIsAMiss() throws Exception {
		onEdt(() -> {
			FallingItemsPanel panel = new FallingItemsPanel(new Rectangle2D.Double(0, 0, 800, 300), layer -> { }, gameWords(), null);
			List<Boolean> hits = new ArrayList<>();
			panel.addListener(new Selectable() {
				public void onSelect() {
					hits.add(true);
				}

				public void onDeselect() {
					hits.add(false);
				}
			});
			Graphics2D g = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
			panel.paint(g);
			LabeledShape first = (LabeledShape) panel.itemIterator().next();
			while (panel.itemIterator().next() == first) {
				panel.paint(g);
			}
			panel.onWordTyped(first.getLabel());
			assertEquals(List.of(false), hits);
			return null;
		});
	}
}
