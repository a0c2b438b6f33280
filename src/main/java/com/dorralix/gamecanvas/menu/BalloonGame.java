/*
 * Runs a timed typing trial in which words from a fixed list for the chosen mode appear one at a
 * time as balloons rising along random curves, and typing or writing a balloon's word pops it and
 * releases the next. The constructor loads the words and starts a 500 ms timer whose ticks count
 * down before logging begins and the first balloon spawns. From then on onEvent logs each keyboard
 * or gesture input and passes its label to onWordTyped, while paint moves the balloons. When the
 * list is used up, finishTrial computes words per minute, closes the in-memory XML log and hands a
 * PlayerProfile to the Renderable listener.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.keyboard.Result;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

/**
 * Balloon-popping typing game.
 */
class BalloonGame extends ScreenLayer {

	/**
	 * Mode codes pick the word list in loadWords and the trial type name in trialTypeName; any
	 * other value loads no words and makes trialTypeName throw.
	 */
	static final int MODE_SPRINT1 = 0;
	static final int MODE_SPRINT2 = 1;
	static final int MODE_MID_RANGE = 2;
	static final int MODE_MARATHON = 3;

	/**
	 * Log type handed to the XmlLogWriter when logging starts.
	 */
	private static final String LOG_TYPE = "balloon.game.alphaWorks.2";
	
	/**
	 * Section and element names used in the XML log; every event section written here opens with a
	 * timestamp from System.currentTimeMillis.
	 */
	private static final String EVENT_BALLOON_APPEAR = "balloon.appear";
	private static final String EVENT_BALLOON_HIT = "balloon.hit";
	private static final String EVENT_INCORRECT_ENTRY = "incorrect.entry";
	private static final String KEY_WORD = "word";
	private static final String KEY_TIMESTAMP = "timestamp";

	private static final String EVENT_TRIAL_INFO = "trial.info";
	private static final String EVENT_TRIAL_END = "trial.end";
	private static final String KEY_WPM = "wpm";
	private static final String KEY_DURATION_MS = "duration.ms";
	private static final String KEY_TRIAL_TYPE = "trial.type";
	private static final String TRIAL_TYPE_SPRINT1 = "sprint1";
	private static final String TRIAL_TYPE_SPRINT2 = "sprint2";
	private static final String TRIAL_TYPE_MID_RANGE = "mid.range";
	private static final String TRIAL_TYPE_MARATHON = "marathon";

	private static final String EVENT_KEYBOARD = "keyboard.event";
	private static final String KEY_PRIMARY_RESULT = "key.primary.result";
	private static final String KEY_SECONDARY_RESULT = "key.secondary.result";
	private static final String KEY_LEFT_SHIFT_DOWN = "key.left.shift.down";
	private static final String KEY_RIGHT_SHIFT_DOWN = "key.right.shift.down";
	private static final String KEY_LEFT_CTRL_DOWN = "key.left.ctrl.down";
	private static final String KEY_RIGHT_CTRL_DOWN = "key.right.ctrl.down";
	private static final String KEY_LEFT_ALT_DOWN = "key.left.alt.down";
	private static final String KEY_RIGHT_ALT_DOWN = "key.right.alt.down";
	private static final String KEY_X = "x";
	private static final String KEY_Y = "y";

	private static final String EVENT_GESTURE = "gesture.event";
	private static final String KEY_GESTURE_SIGNAL_RAW = "gesture.signal.raw";
	private static final String KEY_GESTURE_SIGNAL_TRANSFORMED = "gesture.signal.transformed";
	private static final String EVENT_GESTURE_POINT = "gesture.point";
	private static final String KEY_NBEST = "nbest";
	private static final String KEY_ARTICULATION_TIME = "articulation.time";	
	private static final String KEY_RECOGNITION_RESULT = "recognition.result";	
	
	/**
	 * Live balloons in spawn order, walked by moveBalloons; balloonsByWord holds the same objects
	 * keyed by upper-cased word so onWordTyped can find them.
	 */
	private List balloons = new ArrayList();
	private Map balloonsByWord = new HashMap();
	/**
	 * hitCount counts popped balloons and typedCount every word received while running, hit or
	 * miss.
	 */
	private int hitCount = 0;
	private int typedCount = 0;
	/**
	 * Advanced once per spawned balloon to step through the fill and outline colours of
	 * LabeledShape.
	 */
	private int colorIndex = 0;
	private int mode = -1;
	com.dorralix.listeners.Renderable listener = null;
	private List words = new ArrayList();
	private long startTime = -1;
	private long endTime = -1;
	/**
	 * Taken before any word is removed, because spawnNextWord empties the words list as the trial
	 * goes on.
	 */
	private final int totalWords; // used to calculate wpm
	private com.dorralix.logger.XmlLogWriter logger;
	// A memory-based stand-in for a real output stream (such as a file);
	// directs output to a StringBuffer so it can be appended to a PlayerProfile at the end.
	private Writer logWriter = new StringWriter();

	/**
	 * With a start of 4, the first three ticks show 3, 2 and 1 and the fourth tick starts play.
	 */
	private int countdown = 4;
	private MenuButton countdownLabel = null;
	/**
	 * Stays false until the countdown ends; onEvent drops every event before then, so the logger
	 * exists whenever onEvent writes to it.
	 */
	private boolean running = false;

	private MenuButton wordLabel;
	private MenuButton exitButton;
	private MenuButton retryButton;

	private com.dorralix.listeners.Refreshable exitListener = new ExitListener(this);
	private com.dorralix.listeners.Refreshable retryListener = new RetryListener(this);

	/**
	 * Fires every 500 ms, so the countdown lasts about two seconds before play begins.
	 */
	private Timer timer = new Timer(500, new TimerTickListener(this));

	// marks the last incorrectly entered word
	private WordAnimation wrongWordMarker = null;

	/**
	 * Words must be loaded before updateWordLabel shows them and before totalWords takes their
	 * count. startTime is taken here rather than when play starts, so the countdown time is
	 * included in the trial duration.
	 */
	BalloonGame(Rectangle2D bounds, GameHost host, int mode) {
		super(bounds, host);
		this.mode = mode;
		loadWords();
		updateWordLabel();
		createButtons();
		totalWords = words.size();
		startTime = System.currentTimeMillis();
		startFadeIn();
		timer.start();
	}

	/**
	 * Fades the layer out and detaches both buttons from mouse input so they get no further
	 * clicks; runs on Retry, on Exit and when a trial is reported.
	 */
	final void removeButtons() {
		startFadeOut();

		removeMouseListener(exitButton);
		removeMouseMotionListener(exitButton);

		removeMouseListener(retryButton);
		removeMouseMotionListener(retryButton);
	}

	private void createButtons() {
		double x;
		double y;
		double width;
		double height;

		//
		// backdrop
		//
		x = bounds.getWidth() * 0.70;
		// The backdrop spans 70% to 95% of the width, is 80 px tall and sits 5 px above the
		// bottom; for an 800 by 600 layer it is at x 560, width 200, y 515.
		width = bounds.getWidth() * 0.95 - x;
		height = 80;
		y = bounds.getHeight() - height - 5;
		Rectangle2D backdropBounds = new Rectangle2D.Double(x, y, width, height);
		addDrawable(new RoundedBackdrop(backdropBounds));

		//
		// retry button
		//
		x += width * 0.5;
		// Retry sits at the backdrop's horizontal middle, a quarter of its height down: 660, 535
		// in the example.
		y += height * 0.25;
		retryButton = new MenuButton("Retry", x, y, Color.WHITE, true, true);
		retryButton.setEnabled(true);
		addMouseListener(retryButton);
		addMouseMotionListener(retryButton);
		addDrawable(retryButton);
		retryButton.addListener(retryListener);

		//
		// exit button
		//
		y += height * 0.5;
		// Exit sits half the backdrop height below Retry, at y 575 in the example.
		exitButton = new MenuButton("Exit", x, y, Color.WHITE, true, true);
		exitButton.setEnabled(true);
		addMouseListener(exitButton);
		addMouseMotionListener(exitButton);
		addDrawable(exitButton);
		exitButton.addListener(exitListener);
	}

	/**
	 * Replaces the centred label with every word still waiting, joined by single spaces.
	 * spawnNextWord calls this before it removes the next word, so the label still includes the
	 * word whose balloon is appearing.
	 */
	private void updateWordLabel() {
		removeDrawable(wordLabel);

		double x = bounds.getCenterX();
		double y = bounds.getCenterY();

		StringBuffer buffer = new StringBuffer();
		for (Iterator i = words.iterator(); i.hasNext(); ) {
			buffer.append((String)i.next());
			if (i.hasNext()) {
				buffer.append(" ");
			}
		}

		wordLabel = new MenuButton(buffer.toString(), x, y, Color.BLACK, false, true);
		addDrawable(wordLabel);										
	}

	/**
	 * Runs on each timer tick. Starting from 4, the ticks show 3, 2 and 1. On the fourth tick
	 * countdown is 1, so the timer stops, input starts being accepted, logging opens and the first
	 * balloon spawns.
	 */
	final void tick() {
		// Each tick removes the previous number before it draws the next one or starts play.
		if (countdownLabel != null) {
			removeDrawable(countdownLabel);
		}
		
		if (countdown == 1) {
			timer.stop();
			running = true;
			startLogging();
			spawnNextWord();
		} else {			
			double x = bounds.getWidth() * 0.5;
			double y = bounds.getHeight() * 0.5;
			countdownLabel = new MenuButton(Integer.toString(--countdown), x, y, Color.YELLOW, true, true);
			addDrawable(countdownLabel);
		}
	}

	/**
	 * Creates the logger over the in-memory writer and writes the opening and a trial.info
	 * section; this must run before any other log method, since they all use logger.
	 */
	private void startLogging() {
		logger = new com.dorralix.logger.XmlLogWriter(logWriter, LOG_TYPE);
		logger.writeOpening();
		logger.openSection(EVENT_TRIAL_INFO);
		logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
		logger.writeElement(KEY_TRIAL_TYPE, trialTypeName());
		logger.closeSection(EVENT_TRIAL_INFO);
	}

	/**
	 * Maps mode to the trial type string written in both the trial.info and the trial.end
	 * sections.
	 */
	private String trialTypeName() {
		switch(mode) {
		case MODE_SPRINT1:
			return TRIAL_TYPE_SPRINT1;
		case MODE_SPRINT2:
			return TRIAL_TYPE_SPRINT2;
		case MODE_MID_RANGE:
			return TRIAL_TYPE_MID_RANGE;
		case MODE_MARATHON:
			return TRIAL_TYPE_MARATHON;
		default:
			throw new IllegalStateException("mode is not a legal value");
		}
	}

	/**
	 * Writes the final section and closes the logger, so this is the last log call of a trial.
	 */
	private void logTrialEnd(double wpm, long durationMs) {
		logger.openSection(EVENT_TRIAL_END);
		logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
		logger.writeElement(KEY_TRIAL_TYPE, trialTypeName());
		logger.writeElement(KEY_WPM, Double.toString(wpm));
		logger.writeElement(KEY_DURATION_MS, Long.toString(durationMs));
		logger.closeSection(EVENT_TRIAL_END);
		logger.close();
	}

	private void logBalloonAppear(LabeledShape balloon) {
		logger.openSection(EVENT_BALLOON_APPEAR);
		logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
		logger.writeElement(KEY_WORD, balloon.getLabel());
		logger.closeSection(EVENT_BALLOON_APPEAR);
	}

	private void logBalloonHit(LabeledShape balloon) {
		logger.openSection(EVENT_BALLOON_HIT);
		logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
		logger.writeElement(KEY_WORD, balloon.getLabel());
		logger.closeSection(EVENT_BALLOON_HIT);
	}

	private void logIncorrectEntry(String word) {
		logger.openSection(EVENT_INCORRECT_ENTRY);
		logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
		logger.writeElement(KEY_WORD, word);
		logger.closeSection(EVENT_INCORRECT_ENTRY);
	}

	/**
	 * Fills words according to mode: 7 for sprint1, 9 for sprint2, 22 for mid-range and 45 for
	 * marathon, which repeats the mid-range list first. Repeated words such as "can" and "the" do
	 * no harm, because only one balloon is live at a time.
	 */
	private void loadWords() {		
		switch(mode) {
		case MODE_SPRINT1:
			words.add( "I" );
			words.add( "can" );
			words.add( "write" );
			words.add( "faster" );
			words.add( "than" );
			words.add( "you" );
			words.add( "can" );
			break;
		case MODE_SPRINT2:
			words.add( "the" );
			words.add( "quick" );
			words.add( "brown" );
			words.add( "fox" );
			words.add( "jumps" );
			words.add( "over" );
			words.add( "the" );
			words.add( "lazy" );
			words.add( "dog" );
			break;
		case MODE_MID_RANGE:
			words.add("breathing");
			words.add("is");
			words.add("difficult");

			words.add("physics");
			words.add("and");
			words.add("chemistry");
			words.add("are");
			words.add("hard");
				
			words.add("elections");
			words.add("bring");
			words.add("out");
			words.add("the");
			words.add("best");

			words.add("time");
			words.add("to");
			words.add("go");
			words.add("shopping");
			words.add("my");
			words.add("favorite");
			words.add("place");
			words.add("to");
			words.add("visit");
			break;
		case MODE_MARATHON:
			words.add("breathing");
			words.add("is");
			words.add("difficult");

			words.add("physics");			
			words.add("and");
			words.add("chemistry");
			words.add("are");
			words.add("hard");
			
			words.add("elections");
			words.add("bring");
			words.add("out");
			words.add("the");
			words.add("best");

			words.add("time");
			words.add("to");
			words.add("go");
			words.add("shopping");
			words.add("my");
			words.add("favorite");
			words.add("place");
			words.add("to");
			words.add("visit");

			words.add("great");
			words.add("disturbance");
			words.add("in");
			words.add("the");
			words.add("force");

			words.add("yes");
			words.add("you");			
			words.add("are");
			words.add("very");
			words.add("smart");

			words.add("all");
			words.add("work");
			words.add("and");
			words.add("no");
			words.add("play");

			words.add("popularity");
			words.add("is");
			words.add("desired");
			words.add("by");
			words.add("all");

			words.add("fish");
			words.add("are");
			words.add("jumping");
			
			break;
		}
	}

	/**
	 * Each repaint draws the layer and then moves the balloons one path step, so balloon speed
	 * follows the repaint rate.
	 */
	@Override
	void paint(Graphics2D graphics) {
		super.paint(graphics);
		updateBalloons();
	}

	void setListener(com.dorralix.listeners.Renderable listener) {
		this.listener = listener;
	}

	/**
	 * Clears the listener whatever argument is passed.
	 */
	void clearListener(com.dorralix.listeners.Renderable listener) {
		this.listener = null;
	}

	/**
	 * Packs wpm, mode, duration in seconds and the whole XML log text into a PlayerProfile,
	 * removes the buttons, and passes the profile with the abandoned flag to the listener if one
	 * is set; finishTrial passes false.
	 */
	private void reportTrial(int mode, boolean abandoned, double wpm, double durationSeconds) {
		// Retrieve the StringBuffer holding the XML output stream and pass it into the PlayerProfile:
		StringBuffer logBuffer = ((StringWriter)logWriter).getBuffer();
		PlayerProfile profile = new PlayerProfile(
			"___uid___",
			"Unknown",
			Double.toString(wpm),
			Integer.toString(mode),
			Double.toString(durationSeconds),
			logBuffer.toString());

		removeButtons();

		if (listener != null) {
			listener.onRender(mode, abandoned, profile);
		}
	}
	
	/**
	 * Ignored until the countdown ends. Keyboard presses and recognizer candidate events are
	 * logged, any other payload throws before the word check, and then the payload's label is
	 * scored as a typed word.
	 */
	void onEvent(com.dorralix.gamecanvas.Payload ev) {
		if (!running) {
			return;
		}

		Object data = ev.getExtra();

		if (data instanceof com.dorralix.keyboard.event.KeyPressEvent) {
			
			com.dorralix.keyboard.event.KeyPressEvent specificEvent = (com.dorralix.keyboard.event.KeyPressEvent)data;
			com.dorralix.keyboard.Key k = specificEvent.getKey();

			// log the keyboard input
			logger.openSection(EVENT_KEYBOARD);
			logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
			Result result = k.getResult();
			logger.writeElement(KEY_PRIMARY_RESULT, result.getPrimaryResult());
			logger.writeElement(KEY_SECONDARY_RESULT, result.getSecondaryResult());
			int flags = specificEvent.getFlags();
			// Each modifier element is true when its mask bit is set in flags; for example flags
			// 20 (16 + 4) sets only the left shift and left ctrl elements.
			logger.writeElement(KEY_LEFT_SHIFT_DOWN, Boolean.toString((flags & 4) == 4));
			logger.writeElement(KEY_RIGHT_SHIFT_DOWN, Boolean.toString((flags & 8) == 8));
			logger.writeElement(KEY_LEFT_CTRL_DOWN, Boolean.toString((flags & 16) == 16));
			logger.writeElement(KEY_RIGHT_CTRL_DOWN, Boolean.toString((flags & 32) == 32));
			logger.writeElement(KEY_LEFT_ALT_DOWN, Boolean.toString((flags & 64) == 64));
			logger.writeElement(KEY_RIGHT_ALT_DOWN, Boolean.toString((flags & 128) == 128));
			logger.writeElement(KEY_X, Integer.toString(specificEvent.getX()));
			logger.writeElement(KEY_Y, Integer.toString(specificEvent.getY()));
			logger.closeSection(EVENT_KEYBOARD);
			
		} else if (data instanceof com.dorralix.events.CandidatesEvent) {

			com.dorralix.events.CandidatesEvent candidatesEvent = (com.dorralix.events.CandidatesEvent)data;

			// log the pen input and recognition result			
			logger.openSection(EVENT_GESTURE);
			logger.writeElement(KEY_TIMESTAMP, Long.toString(System.currentTimeMillis()));
			// Articulation time is the event's own timestamp, logged next to the logging time
			// above.
			logger.writeElement(KEY_ARTICULATION_TIME, Long.toString(candidatesEvent.getTimestamp()));	
			com.dorralix.recognizer.Gesture firstCandidate = candidatesEvent.getFirstCandidate();
			logger.writeElement(KEY_RECOGNITION_RESULT, firstCandidate.getName());
			logger.openSection(KEY_GESTURE_SIGNAL_RAW);
			com.dorralix.recognizer.TimedPointSequence signal = candidatesEvent.getPhraseBefore();
			int timestampIndex = 0;			
			// Points and timestamps share one index, so the n-th point is logged with
			// getTimestamp(n).
			for (Iterator i = signal.pointIterator(); i.hasNext(); timestampIndex++) {
				Point2D.Double point = (Point2D.Double)i.next();
				logger.openSection(EVENT_GESTURE_POINT);
				logger.writeElement(KEY_TIMESTAMP, Long.toString(signal.getTimestamp(timestampIndex)));
				logger.writeElement(KEY_X, Double.toString(point.x));				
				logger.writeElement(KEY_Y, Double.toString(point.y));				
				logger.closeSection(EVENT_GESTURE_POINT);				
			}
			logger.closeSection(KEY_GESTURE_SIGNAL_RAW);
			logger.openSection(KEY_GESTURE_SIGNAL_TRANSFORMED);
			// The transformed signal is logged the same way as the raw one, in its own section.
			signal = candidatesEvent.getPhraseAfter();
			timestampIndex = 0;			
			for (Iterator i = signal.pointIterator(); i.hasNext(); timestampIndex++) {
				Point2D.Double point = (Point2D.Double)i.next();
				logger.openSection(EVENT_GESTURE_POINT);
				logger.writeElement(KEY_TIMESTAMP, Long.toString(signal.getTimestamp(timestampIndex)));
				logger.writeElement(KEY_X, Double.toString(point.x));				
				logger.writeElement(KEY_Y, Double.toString(point.y));				
				logger.closeSection(EVENT_GESTURE_POINT);				
			}
			logger.closeSection(KEY_GESTURE_SIGNAL_TRANSFORMED);
			// nbest lists every candidate's name in the order the event returns them.
			List candidates = candidatesEvent.getCandidates();		
			logger.openSection(KEY_NBEST);		
			for (Iterator i = candidates.iterator(); i.hasNext(); ) {
				com.dorralix.recognizer.Gesture candidate = (com.dorralix.recognizer.Gesture)i.next();
				logger.writeElement(KEY_WORD, candidate.getName());
			}
			logger.closeSection(KEY_NBEST);
			logger.closeSection(EVENT_GESTURE);
			
		} else {
			throw new IllegalArgumentException("Unknown data object: " + data);
		}
		
		// Scoring comes after logging, so the input section always comes before any hit or
		// incorrect-entry section it causes.
		onWordTyped(ev.getLabel());		
	}

	private void updateBalloons() {
		moveBalloons();
	}

	/**
	 * For each balloon, sets its origin to the current point of its path and advances one point
	 * unless isNearBottom holds it there. A null or finished path leaves the balloon where it is.
	 */
	private void moveBalloons() {
		for (Iterator i = balloons.iterator(); i.hasNext(); ) {
			LabeledShape balloon = (LabeledShape)i.next();
			PathIterator path = balloon.getPath();
			if (path == null) {
				continue;
			}
			if (!path.isDone()) {
				// A flattened path yields only move and line segments, whose point is in coords[0]
				// and coords[1]; six slots are enough for any segment type.
				double[] coords = new double[6];
				path.currentSegment(coords);
				int x = (int)coords[0];
				int y = (int)coords[1];
				balloon.setOrigin(x, y);
				if (!isNearBottom(balloon)) {
					path.next();
				}
			}
		}
	}

	/**
	 * True when maxY plus height is under 120, with y growing downward; a 50 px tall balloon with
	 * maxY 60 gives 110 and is held. Paths run upward, so this stops balloons near the top edge.
	 */
	private boolean isNearBottom(LabeledShape balloon) {
		Rectangle2D bB = balloon.getBounds();
		if((bB.getMaxY() + bB.getHeight()) < 120.0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows the next word as a new balloon, or ends the trial when no words remain.
	 */
	private void spawnNextWord() {
		if (words.size() > 0) {
			updateWordLabel();
			String word = (String)words.remove(0);
			// color index used to cycle through colors deterministically
			LabeledShape balloon = new BlankShape(this, 0, -10, 4 * Math.PI / 50, LabeledShape.fillColorAt(colorIndex), Color.BLACK,
				LabeledShape.outlineColorAt(colorIndex), word);
			// Flatness 0.0025 splits the curve into many short lines, and the balloon moves one
			// line per repaint.
			balloon.setPath(makePath().getPathIterator(null, 0.0025));
			colorIndex += 1;
			balloons.add(balloon);
			addDrawable(balloon);
			// The upper-cased key makes the lookup in onWordTyped case-insensitive.
			balloonsByWord.put(word.toUpperCase(), balloon);
			logBalloonAppear(balloon);			
		} else {
			// The list runs empty only right after the last balloon is popped, so endTime marks
			// the final hit.
			endTime = System.currentTimeMillis();      			
			finishTrial();
		}
	}

	/**
	 * Example: 7 words over 21000 ms gives 21.0 s and 7 / (21.0 / 60) = 20 wpm. A duration of 0 ms
	 * would give an infinite value, since this is double division.
	 */
	private void finishTrial() {
		// words per minute over the whole trial
		long durationMs = endTime - startTime;
		double durationSeconds = durationMs / 1000.0;
		double wpm = totalWords / (durationSeconds / 60);

		logTrialEnd(wpm, durationMs);
		
		startFadeOut();
		reportTrial(mode, false, wpm, durationSeconds);
	}

	private CubicCurve2D.Double makePath() {
		return randomCurve();
	}

	/**
	 * Builds a cubic curve from near the bottom left to above the top right, drifting right
	 * between those ends.
	 */
	private CubicCurve2D.Double randomCurve() {
		double width = bounds.getWidth();
		double height = bounds.getHeight();

		CubicCurve2D.Double curve = new CubicCurve2D.Double();

		// Starts in the left 30% of the width, 60 px above the bottom; width 800 gives x1 below
		// 240.
		double x1 = Math.random() * width * 0.30;
		double y1 = height - 60;

		double ctrlDx = 0.20 * width;

		curve.x1 = x1;
		curve.y1 = y1;

		// Each control x lies up to 20% of the width to the right of the previous x.
		curve.ctrlx1 = Math.random() * ctrlDx + x1;
		curve.ctrly1 = 0.30 * height;

		curve.ctrlx2 = Math.random() * ctrlDx + curve.ctrlx1;
		curve.ctrly2 = 0.70 * height;

		// End x lies between 80% of the width, or x1 if that is further right, and the right edge;
		// width 800 gives 640 to 800.
		double minX = Math.max(x1, width * 0.80);
		double maxDD = width - minX;
		curve.x2 = minX + maxDD * Math.random();
		curve.y2 = -240; // end point lies above the visible area
		
		return curve;
	}
	
	/**
	 * Clears the previous wrong-word marker, then looks the word up without regard to case. A miss
	 * is logged and shows a new marker. A hit is logged, removes the balloon from both collections
	 * and from the drawables, plays a SilentItemView on it, spawns the next word and moves the
	 * balloons at once.
	 */
	private void onWordTyped(String word) {
		// remove any incorrect word before proceeding
		if (wrongWordMarker != null) {
			removeAnimation(wrongWordMarker);
		}
		// Words that differ only in case, such as "I" and "i", both count as hits.
		String key = word.toUpperCase();
		typedCount ++;
		LabeledShape balloon = (LabeledShape)balloonsByWord.get(key);
		if (balloon == null) {
			logIncorrectEntry(word);			
			wrongWordMarker = new WordAnimation(word);
			wrongWordMarker.advance();
			addAnimation(wrongWordMarker);
		} else {
			logBalloonHit(balloon);
			hitCount ++;			
			balloonsByWord.remove(key);
			removeDrawable(balloon);
			balloons.remove(balloon);
			addAnimation(new SilentItemView(this, balloon));
			spawnNextWord();
			updateBalloons();
		}
	}

	/**
	 * Lets other classes in this package read the live balloons.
	 */
	int balloonCount() {
		return balloons.size();
	}

	Iterator balloonIterator() {
		return balloons.iterator();
	}
}
