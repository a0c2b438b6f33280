package com.dorralix.controller;

import com.dorralix.canvas.DorraLixCanvas;
import com.dorralix.canvas.TraceStyle;
import com.dorralix.events.CandidateListener;
import com.dorralix.canvas2.Notifier;
import com.dorralix.canvas2.WritingCanvas;
import com.dorralix.config.BooleanProperty;
import com.dorralix.config.ColorProperty;
import com.dorralix.config.Config;
import com.dorralix.config.FileProperty;
import com.dorralix.config.FontProperty;
import com.dorralix.config.IntProperty;
import com.dorralix.config.Specification;
import com.dorralix.config.StringProperty;
import com.dorralix.config.StringsProperty;
import com.dorralix.controller.resources.Resources;
import com.dorralix.gamecanvas.GameScreen;
import com.dorralix.gamecanvas.menu.GameView;
import com.dorralix.keyboard.Animation;
import com.dorralix.keyboard.Callback;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.keyboard.KeyboardFrame;
import com.dorralix.keyboard.KeyboardLayout;
import com.dorralix.keyboard.LayoutException;
import com.dorralix.keyboard.event.KeyEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This class provides methods for configuring the application.
 */
public class Services {
	// configuration XML strings
	public static final String  TRUE                         = "true";
	public static final String  FALSE                        = "false";
    public static final String  RUNTIME                      = "runtime";
    public static final String  RESTART                      = "restart";
    public static final String  ACCESSIBILITY                = "accessibility";
    public static final String  EDIT_BUFFER_PADDING          = "edit.buffer.padding";
    public static final String  LARGE_SELECTION_LIST         = "large.selection.list";
    public static final String  WINDOW                       = "window";
	public static final String  X_POSITION                   = "x.position";
	public static final String  Y_POSITION                   = "y.position";
	public static final String  WIDTH                        = "width";
	public static final String  HEIGHT                       = "height";
    public static final String  LEXICON                      = "lexicon";
	public static final String  USER_FILENAME                = "user.filename";
    public static final String  COMMANDS                     = "commands";
	public static final String  COMMANDS_FILENAME            = "filename";
	public static final String  KEYBOARD                     = "keyboard";
	public static final String  BUILT_IN                     = "built.in";
	public static final String  KEYBOARD_FILENAME            = "filename";
	public static final String  BACKGROUND                   = "background";
	public static final String  OPACITY                      = "opacity";
	public static final String  INTRO_ANIMATION              = "intro.animation";
    public static final String  HANDEDNESS                   = "handedness";
	public static final String  LEFT_HANDED                  = "left.handed";
    public static final String  FEEDBACK                     = "feedback";
	public static final String  SHOW_INK                     = "show.ink";
	public static final String  DISPLAY_WORD                 = "display.word";
	public static final String  DISPLAY_TEMPLATE             = "display.template";
	public static final String  ANIMATE_PATTERNS             = "animate.patterns";
	public static final String  DURATION                     = "duration";
	public static final String  FREEZE_ANIMATION             = "freeze.animation";
	public static final String  WORD_COLOR                   = "word.color";
	public static final String  WORD_WIDTH                   = "word.width";
	public static final String  WORD_HEIGHT                  = "word.height";
	public static final String  MORPH_COLOR                  = "morph.color";
	public static final String  FONT                         = "font";
	public static final String  PHANTOM_KEYBOARD             = "phantom.keyboard";
	public static final String  PHANTOM_VISIBLE              = "visible";
	public static final String  TRACKING                     = "tracking";
	public static final String  SHOW_PEN_TRACE               = "show.pen.trace";
	public static final String  SHOW_CURSOR                  = "show.cursor";
	public static final String  EDIT_BUFFER                  = "edit.buffer";
	public static final String  EDIT_BUFFER_VISIBLE          = "visible";
	public static final String  AUTO_FORMAT                  = "auto.format";
	public static final String  GAME                         = "game";
	public static final String  ACTIVATED                    = "activated";
	public static final String  HELP                         = "help";
	public static final String  ON_STARTUP                   = "on.startup";
	public static final String  ANTIALIAS                    = "antialias";
    public static final String  INTRO                        = "intro";
	public static final String  COLOR                        = "color";
	public static final String  ALPHA_INTENSITY              = "alpha.intensity";
	public static final String  TRAIL                        = "trail";

	/**
	 * Maps configuration sections to maps of property names.  A property whose
	 * value is a {@link CommandHandler} can be changed at runtime through that
	 * handler; any other property requires a restart of the application.
	 *
	 * @see #requiresRestart(String, String)
	 * @see #applySetting(Controller, String, String, String)
	 */
	@SuppressWarnings("unchecked")
    private static final Map HANDLERS;

	/**
	 * Stores any values into the {@link #HANDLERS} map.
	 */
	static {
		Map map = new HashMap();

		// Only values that are CommandHandler instances count as runtime-changeable; the
		// instanceof checks in requiresRestart and applySetting decide this, not mere presence in
		// the map.
		Map subMap = new HashMap();
		subMap.put(EDIT_BUFFER_PADDING, new KeyboardRefresher());
		subMap.put(LARGE_SELECTION_LIST, new ConfigApplier());
		map.put(ACCESSIBILITY, subMap);

		subMap = new HashMap();
		subMap.put(X_POSITION, new XPositionSetter());
		subMap.put(Y_POSITION, new YPositionSetter());
		subMap.put(WIDTH, new WidthSetter());
		subMap.put(HEIGHT, new HeightSetter());
		map.put(WINDOW, subMap);

		subMap = new HashMap();
		subMap.put(BACKGROUND, new BackgroundSetter());
		subMap.put(INTRO_ANIMATION, new NoOpSetter());
		subMap.put(OPACITY, new PaintSetter());
		map.put(KEYBOARD, subMap);

		subMap = new HashMap();
		subMap.put(LEFT_HANDED, new PanelVisibilityOption());
		map.put(HANDEDNESS, subMap);

		subMap = new HashMap();
		subMap.put(SHOW_INK, new FeedbackTemplateOption());
		subMap.put(FREEZE_ANIMATION, new FreezeAnimationOption());
		subMap.put(ANIMATE_PATTERNS, new AnimatePatternsOption());
		map.put(FEEDBACK, subMap);

        subMap = new HashMap();
        subMap.put(ACTIVATED, new ServicesOption());
		map.put(GAME, subMap);

		subMap = new HashMap();
		subMap.put(COLOR, new EmptyOptionHandler());
		subMap.put(ALPHA_INTENSITY, new NullOptionHandler());
		subMap.put(TRAIL, new IgnoredOptionHandler());
		map.put(INTRO, subMap);

		// The outer map is read-only after class initialization; the section sub-maps themselves
		// are plain HashMaps.
		HANDLERS = Collections.unmodifiableMap(map);
	}

	/**
	 * Prevent class instantiation.
	 */
	private Services() {}

    /**
	 * Sets whether the text edit buffer is active.
	 *
	 * @param active If {@code true}, the word canvas is shown; if
	 *			{@code false}, the gesture panel is shown instead.
	 * @param useRobot If {@code true}, the panel is set as the content panel;
	 *			otherwise the current panel is replaced.
	 */
	static void setEditBufferVisible(
		Controller controller, boolean active, boolean useRobot)
	{
		// Both branches record the new visibility in the config first; saveWindowState later
		// forces it back to true for the next startup.
		if (active) {
			controller.getConfig().setValue(
				EDIT_BUFFER, EDIT_BUFFER_VISIBLE, TRUE);

			// Switch displays.
			if (useRobot) {
				// useRobot only chooses between setContentPanel and replacePanel; both install the
				// same word canvas.
				controller.setContentPanel(controller.getCanvas());
			} else {
				controller.replacePanel(controller.getCanvas());
			}

			// Disable the gesture panel.
			GesturePanel overlay = controller.getOverlay();
            // The overlay is created lazily by the hiding branch, so it is null until the gesture
            // panel has been shown once.
            if (overlay != null) {
                overlay.setPanelEnabled(false);
            }

			// Enable the word canvas.
			WritingCanvas canvas = controller.getCanvas();
			// Showing the buffer turns append mode off and auto-correct on; the hiding branch sets
			// the reverse pair.
			canvas.setAppendMode(false);
			canvas.setAutoCorrect(true);
			controller.getFrame().setNorthComponent(canvas);
			applyKeyboardState(controller.getKeyboardEngine(), false);
			canvas.repaint();

		} else {
			controller.getConfig().setValue(
				EDIT_BUFFER, EDIT_BUFFER_VISIBLE, FALSE);

			// Clear the word canvas.
			WritingCanvas canvas = controller.getCanvas();
			// The buffer is emptied before it is put into append mode below, so appended text
			// starts from nothing.
			canvas.clearAll();

			// Switch displays.
			GesturePanel overlay = controller.getOverlay();
            // Created once and kept on the controller, so later toggles reuse the same overlay.
            if (overlay == null) {
                overlay = new GesturePanel(controller);
                controller.setOverlay(overlay);
            }
			overlay.setPanelEnabled(true);

			if (useRobot) {
				controller.setContentPanel((JPanel) overlay);
			} else {
				controller.replacePanel(overlay);
			}

			// Put the word canvas into append mode.
			canvas.setAppendMode(true);
			canvas.setAutoCorrect(false);
			applyKeyboardState(controller.getKeyboardEngine(), true);
			// Statistics are reset only when switching to the gesture panel, not when the buffer
			// is shown.
			overlay.repaint();

			// Reset the statistics.
			controller.getStatistics().clear();
		}
	}

	/**
	 * Currently does nothing.
	 *
	 * @param keyboard The keyboard canvas.
	 * @param emptyMethod Unused.
	 */
	static void applyKeyboardState(KeyboardCanvas keyboard, boolean emptyMethod) {
	}

	/**
	 * Verifies that the current version of Java is greater than or equal to the
	 * given version number.  If it is not, the application will be exited with
	 * an error.
	 *
	 * @param version Java version (e.g. 1.3 for Java version 1.3).
	 */
	static void checkJavaVersion(double version) {
		// The specification version has the form "1.8" or "11", both of which parse as doubles;
		// for example 1.8 passes a check for 1.3.
		if (Double.parseDouble(System.getProperty("java.specification.version"))
			< version)
		{
			String url = "http://java.sun.com";
			String prompt = "This software requires Java version " + version
				+ " or later.\nPlease go to " + url
				+ " to download and install \n"
				+ "the" + "Java Runtime Environment for Windows and try starting\n"
				+ "this program again.";
			HyperlinkPane pane = new HyperlinkPane(prompt, url);
			pane.addLinkListener(new RundllUrlOpener());
			JOptionPane.showMessageDialog(
				null,
				pane,
				"Incompatible Java Environment",
				JOptionPane.ERROR_MESSAGE);
			// showMessageDialog blocks until the user closes it, so the exit only happens after
			// the message has been seen.
			exit(-1);
		}
	}

	/**
	 * Creates the word canvas that is located on the main application window.
	 *
	 * @param scorer The notifier that the canvas is registered with.
	 * @param config Configuration information for how the canvas should be
	 *			configured.
	 * @param overlay The handler added to the word canvas.
	 * @return The word canvas.
	 */
	static WritingCanvas createMainPanel(
		Notifier scorer, Config config, TextEventHandler overlay)
	{
		WritingCanvas canvas = new WritingCanvas();
		scorer.setSink(canvas);
		// The extended menu follows the left-handed setting.
		canvas.setExtendedMenu(
			config.getBoolean(HANDEDNESS, LEFT_HANDED));
		ConfigurationHelper.setEditBufferSize(config, canvas);
		canvas.addDocumentListener(overlay);
		canvas.setCommandResolver(new SpecialKeyMapper());
		// This initial auto-correct value is overridden whenever setEditBufferVisible toggles the
		// buffer.
		canvas.setAutoCorrect(config.getBoolean(EDIT_BUFFER, AUTO_FORMAT));
		return canvas;
	}

	/**
	 * Creates the trail recognizer used to identify words during user writing.
	 *
	 * @param controller A dependency injection to wire together the created
	 *			recognizer with the rest of the program.
	 * @param power The callback passed to the recognizer.
	 * @param config Configuration information for how the recognizer should be
	 *			configured.
	 * @return The trail recognizer.
	 */
	static DorraLixCanvas createRecognizer(
		Controller controller, Callback power, Config config)
	{
		KeyboardLayout keyboard = null;
		final String filename = "commands.xml";
		InputStream keyboardStream = null, commandsStream = null;

		// Open the keyboard layout file for reading.
		if (config.getValue(KEYBOARD, BUILT_IN).equalsIgnoreCase("none")) {
			try {
				keyboardStream = new FileInputStream(
					config.getValue(KEYBOARD, KEYBOARD_FILENAME));
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(
					null,
					"Cannot open keyboard layout:\n\""
					+ config.getValue(KEYBOARD, KEYBOARD_FILENAME)
					+ "\".\nProgram will exit.",
					"Fatal error",
					JOptionPane.ERROR_MESSAGE);
				// exit does not return normally, so parsing below only runs with an opened stream.
				exit(-1);
			}

		// Load the built-in keyboard layout from the resources.
		} else {
			keyboardStream = Resources.getResourceAsStream(
				config.getValue(KEYBOARD, KEYBOARD_FILENAME));
		}

		// Parse the keyboard layout.
		try {
			keyboard = new KeyboardLayout(keyboardStream);
		} catch (LayoutException e) {
			JOptionPane.showMessageDialog(
				null,
				"Failed to create the keyboard.\nProgram will exit.",
				"Fatal error",
				JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			exit(-1);
		}

		// The commands file is always the fixed name "commands.xml" in the working directory; the
		// commands.filename setting is not read here.
		File file = new File(filename);
		if (!file.exists()) {
			file = null;
		}

		// Create the recognizer.
		try {
			if (file != null) {
				commandsStream = new FileInputStream(filename);
			}
		} catch (FileNotFoundException e) {
		} finally {
			// The finally falls back to the bundled resource both when no local file exists and
			// when opening it failed.
			if (commandsStream == null) {
				commandsStream = Resources.getResourceAsStream(filename);
			}
		}
		// The base lexicon always comes from the resources; only the user lexicon path is
		// configurable.
		DorraLixCanvas canvas =
			new DorraLixCanvas(
				keyboard,
				Resources.getResourceAsStream("lexicon.bin"),
				config.getValue(LEXICON, USER_FILENAME), commandsStream);
		canvas.setShowTrail(config.getBoolean(FEEDBACK, SHOW_INK));
		canvas.setScroller(power);

		// Change the display of the recognizer.
		TraceStyle style = new TraceStyle(canvas);
		// Color.decode accepts values like "#5050FF" and throws NumberFormatException on a
		// malformed string.
		style.setFillColor(
			Color.decode(
				config.getValue(FEEDBACK, WORD_COLOR)));
		style.setLineColor(
			Color.decode(
				config.getValue(FEEDBACK, MORPH_COLOR)));
		style.setBounds(
			new Rectangle2D.Double(
				0,
				0,
				config.getDouble(FEEDBACK, WORD_WIDTH),
				config.getDouble(FEEDBACK, WORD_HEIGHT)));
		// Each flag sets or clears only its own bit and keeps the rest from getMode; starting from
		// 0 with the defaults (word, template and freeze on, animate off) the result is 2 | 8 |
		// 0x100 = 0x10A.
		int mode = style.getMode();
		mode =
			config.getBoolean(FEEDBACK, DISPLAY_WORD)
			? mode | TraceStyle.DISPLAY_WORD
			: mode & ~TraceStyle.DISPLAY_WORD;
		mode =
			config.getBoolean(FEEDBACK, DISPLAY_TEMPLATE)
				? mode | TraceStyle.DISPLAY_TEMPLATE
				: mode & ~TraceStyle.DISPLAY_TEMPLATE;
        mode =
            config.getBoolean(FEEDBACK, ANIMATE_PATTERNS)
                ? mode | TraceStyle.ANIMATE_PATTERNS
                : mode & ~TraceStyle.ANIMATE_PATTERNS;
        mode =
            config.getBoolean(FEEDBACK, FREEZE_ANIMATION)
                ? mode | TraceStyle.FREEZE_ANIMATION
                : mode & ~TraceStyle.FREEZE_ANIMATION;
		style.setMode(mode);
		controller.setHandler(style);

        // Apply the remaining configuration to the recognizer.
		ConfigurationHelper.applyUnusedSetting(config, canvas);

		return canvas;
	}

	/**
	 * Shuts down the application and immediately returns control to the
	 * operating system.
	 *
	 * @param exitCode The error code to report to the operating system.
	 */
	static void exit(int exitCode) {
		// System.exit does not return normally, so callers can treat this as the end of the
		// program.
		System.exit(exitCode);
	}

	/**
	 * Saves the contents of the configuration to permanent storage, closes the
	 * application, and immediately returns control to the operating system. If
	 * any errors are encountered when saving the configuration, the application
	 * exits.
	 *
	 * @param exitCode The error code to report to the operating system.
	 */
	public static void saveAndExit(int exitCode, Config config, KeyboardFrame keyboard) {

		// Save application state.
		saveWindowState(config, keyboard);

		// Exit the application.
		exit(exitCode);
	}

	/**
	 * Saves the current application configuration to be loaded on the next
	 * startup.  If the configuration fails to be written to disk, the
	 * application is halted.
	 */
	static void saveConfig(Config config) {
		try {
			// The path is relative to the working directory; if data/cache does not exist,
			// FileOutputStream throws FileNotFoundException and the program exits.
			config.writeConfig(
				new FileOutputStream("data/cache/config.xml"));
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(
				null,
				"Failed to open \"data/cache/config.xml\" for writing.\n"
					+ "The program will exit.",
				"Fatal error",
				JOptionPane.ERROR_MESSAGE);
			exit(-1);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
				null,
				"Failed to write \"data/cache/config.xml\".\n"
					+ "The program will exit.",
				"Fatal error",
				JOptionPane.ERROR_MESSAGE);
			exit(-1);
		}
	}

	/**
	 * Saves the position and size of the keyboard window.
	 *
	 * @param keyboard The window to save.
	 */
	static void saveWindowState(Config config, KeyboardFrame keyboard) {

		// Save the dimensions of the external frame.
		int width = keyboard.getWidth();
		int height = keyboard.getHeight();

		// Values are stored as decimal strings, the form the window section is read back from.
		config.setValue(
			WINDOW, X_POSITION, Integer.toString(keyboard.getX()));
		config.setValue(
			WINDOW, Y_POSITION, Integer.toString(keyboard.getY()));
		config.setValue(
			WINDOW, WIDTH, Integer.toString(width));
		config.setValue(
			WINDOW, HEIGHT, Integer.toString(height));

		// Reset modal UI elements for the next startup.
		config.setValue(EDIT_BUFFER, EDIT_BUFFER_VISIBLE, TRUE);
        // With the line above, these force the next startup into the edit buffer view with the
        // game and phantom keyboard off, whatever state the session ended in.
        config.setValue(GAME, ACTIVATED, FALSE);
		config.setValue(PHANTOM_KEYBOARD, PHANTOM_VISIBLE, FALSE);

		// Save the configuration to disk.
		saveConfig(config);
	}

	/**
	 * Replaces the main panel with the game view.
	 *
	 * @param controller The controller to reference that contains a
	 *			representation of the control flow processes and the displays.
	 */
	static void showIntro(final Controller controller) {
		// The buffer is marked hidden because the north component is removed below.
		controller.getConfig().setValue(EDIT_BUFFER, EDIT_BUFFER_VISIBLE, FALSE);
		controller.getKeyboardEngine().setActiveItem((Animation) null);
		GameScreen view = new GameView(true);
		view.setBorder(new BevelBorder(BevelBorder.LOWERED));
		view.setPreferredSize(new Dimension(200, 250));
		GameController listener = new GameController(controller, view);
		// The same GameController receives both candidate and key events from the keyboard engine.
		controller.getKeyboardEngine().addListener((CandidateListener) listener);
		controller.getKeyboardEngine().addKeyListener((KeyEventListener) listener);
		controller.setContentPanel(view);
		// Passing null removes the word canvas from the frame while the game view is shown.
		controller.getFrame().setNorthComponent((WritingCanvas) null);
		view.paintFrame(
			controller.getKeyboardEngine(), Resources.loadImage("clouds.png"), true);
	}

	/**
	 * Writes out a file containing the default configuration settings that
	 * will be used if no configuration file or any configuration keys are
	 * missing.
	 *
	 * @param out Where to stream the data to.
	 * @throws IOException Thrown if the stream does not open or
	 *			accept data for some reason.
	 */
	static void writeDefaultSettings(OutputStream out) throws IOException {
		// help is false here, so the null schema and summary streams are never touched.
		writeSettings(out, null, null, false);
	}

	/**
	 * For use with {@link #main(String[])}; writes out a file containing the
	 * default configuration settings that will be used if no configuration file
	 * or any configuration keys are missing.
	 *
	 * @param config A stream to write a default configuration file to.
	 * @param schema Must be null or a stream to write a default schema to.
	 * @param summary Must be null or a stream to write settings information
	 *			to.
	 * @param help Specifies whether the schema and the settings information
	 *			are written as well.
	 * @throws IOException Thrown if the stream does not open or
	 *			accept data for some reason.
	 */
	private static void writeSettings(
		OutputStream config, OutputStream schema, OutputStream summary, boolean help)
		throws IOException
	{
		Specification specification = new Specification();

		// Runtime settings
		specification.addProperty(new BooleanProperty(
			RUNTIME, RESTART, FALSE, 8));

		// Accessibility settings
		specification.addProperty(new BooleanProperty(
			ACCESSIBILITY, EDIT_BUFFER_PADDING, FALSE, 1));
		specification.addProperty(new BooleanProperty(
			ACCESSIBILITY, LARGE_SELECTION_LIST, FALSE, 1));

		// Window state
		specification.addProperty(new IntProperty(
			WINDOW, X_POSITION, "-1", 8, -1, 10000));
		specification.addProperty(new IntProperty(
			WINDOW, Y_POSITION, "-1", 8, -1, 10000));
		specification.addProperty(new IntProperty(
			WINDOW, WIDTH, "400", 8, 0, 10000));
		specification.addProperty(new IntProperty(
			WINDOW, HEIGHT, "400", 8, 0, 10000));

		// File locations
		specification.addProperty(new FileProperty(
			LEXICON, USER_FILENAME, "data/cache/userlex.xml", 8));
		specification.addProperty(new StringProperty(
			COMMANDS, COMMANDS_FILENAME, "res/commands.xml", 8));

		// Keyboard, display and colors
		specification.addProperty(new StringProperty(
			KEYBOARD, BUILT_IN, "default", 2));
		specification.addProperty(new StringProperty(
			KEYBOARD, KEYBOARD_FILENAME, "default.xml", 2));
		// keyboard.filename defaults to "default.xml", which is read from the resources because
		// built.in defaults to "default", not "none".
		specification.addProperty(new StringsProperty(
			KEYBOARD, BACKGROUND, "bg_blank.png", 2,
				new String[] {"bg_blank.png", "bg_striped.png"}));
		specification.addProperty(new IntProperty(
			KEYBOARD, OPACITY, "100", 2, 0, 100, true));
		specification.addProperty(new BooleanProperty(
			KEYBOARD, INTRO_ANIMATION, TRUE, 1));

		// Left-handed or right-handed?
		specification.addProperty(new BooleanProperty(
			HANDEDNESS, LEFT_HANDED, FALSE, 1));

		// Recognizer & trace display parameters
		specification.addProperty(new BooleanProperty(
			FEEDBACK, SHOW_INK, TRUE, 1));
		specification.addProperty(new BooleanProperty(
			FEEDBACK, DISPLAY_WORD, TRUE, 1));
		specification.addProperty(new BooleanProperty(
			FEEDBACK, DISPLAY_TEMPLATE, TRUE, 1));
		specification.addProperty(new BooleanProperty(
			FEEDBACK, ANIMATE_PATTERNS, FALSE, 1));
		specification.addProperty(new BooleanProperty(
			FEEDBACK, FREEZE_ANIMATION, TRUE, 1));
		specification.addProperty(new IntProperty(
			FEEDBACK, DURATION, "700", 2, 0, 5000));
		specification.addProperty(new ColorProperty(
			FEEDBACK, WORD_COLOR, "#5050FF", 2));
		specification.addProperty(new IntProperty(
			FEEDBACK, WORD_WIDTH, "60", 2, 0, 250));
		specification.addProperty(new IntProperty(
			FEEDBACK, WORD_HEIGHT, "40", 2, 0, 250));
		specification.addProperty(new ColorProperty(
			FEEDBACK, MORPH_COLOR, "#FF00FF", 2));
		specification.addProperty(new FontProperty(
			FEEDBACK, FONT, "Arial-NORMAL-12", 2));

		// Phantom keyboard properties
		specification.addProperty(new BooleanProperty(
			PHANTOM_KEYBOARD, PHANTOM_VISIBLE, FALSE, 1));
		specification.addProperty(new BooleanProperty(
			PHANTOM_KEYBOARD, TRACKING, TRUE, 1));
		specification.addProperty(new BooleanProperty(
			PHANTOM_KEYBOARD, SHOW_PEN_TRACE, TRUE, 1));
		specification.addProperty(new BooleanProperty(
			PHANTOM_KEYBOARD, SHOW_CURSOR, TRUE, 1));

		// Edit buffer settings.
		specification.addProperty(new BooleanProperty(
			EDIT_BUFFER, EDIT_BUFFER_VISIBLE, TRUE, 8));
		specification.addProperty(new BooleanProperty(
			EDIT_BUFFER, AUTO_FORMAT, TRUE, 2));

		// Game
		specification.addProperty(
			new BooleanProperty(GAME, ACTIVATED, FALSE, 8));

		// Help pages.
		specification.addProperty(new BooleanProperty(
			HELP, ON_STARTUP, TRUE, 2));
		specification.addProperty(new BooleanProperty(
			HELP, ANTIALIAS, TRUE, 2));

		// Animation.
		specification.addProperty(new ColorProperty(
			INTRO, COLOR, "#0000ff", 2));
		specification.addProperty(new IntProperty(
			INTRO, ALPHA_INTENSITY, "50", 2, 0, 100));
		specification.addProperty(new IntProperty(
			INTRO, TRAIL, "25", 2, 0, 25));

		specification.writeDefaultSettings(config);
		// The schema and summary are written only when help is true; main passes true with three
		// open streams.
		if (help) {
			specification.writeSpecification(schema);
			specification.writeProperties(summary);
		}
	}

	/**
	 * Applies the differences between the new configuration settings and the old
	 * configuration to the initial configuration, and updates the program state.
	 *
	 * @param controller A reference to the controller.
	 * @param initial The initial pre-update configuration state.
	 * @param updated The configuration state with any new changes.
	 */
	static void applyConfigChanges(
		Controller controller, Config initial, Config updated)
	{
		List diffs = initial.getDifference(updated);

		// Reset the application if the changes require it.
		if (requiresRestart(diffs)) {
			// When any difference needs a restart, every difference, including runtime ones, is
			// copied into initial before restarting.
			for (Iterator i = diffs.iterator(); i.hasNext();) {
				Config.DiffEntry entry = (Config.DiffEntry) i.next();
				if (entry.getSection().equalsIgnoreCase(KEYBOARD)
					&& entry.getProperty().equalsIgnoreCase(KEYBOARD_FILENAME))
				{
 		            // A change of the layout file discards the cached image; delete also returns
 		            // false when the file is absent, and the deferred deletion then does no harm.
 		            File temporaryFile = new File("data/cache/image");
			        if (temporaryFile.delete() == false) {
				        temporaryFile.deleteOnExit();
			        }
                }
				initial.setValue(
					entry.getSection(), entry.getProperty(),
					entry.getTargetValue());
			}
			// After restart returns, the loop below still passes every difference to applySetting;
			// entries without a runtime handler are only stored.
			controller.restart();
		}

		// Modify any objects that have been specified.
		for (Iterator i = diffs.iterator(); i.hasNext();) {
			Config.DiffEntry entry = (Config.DiffEntry) i.next();
			// initial is updated for every difference, whether or not a handler exists for it.
			initial.setValue(
				entry.getSection(), entry.getProperty(), entry.getTargetValue());
			applySetting(controller,
				entry.getSection(), entry.getProperty(), entry.getTargetValue());
		}
		saveConfig(initial);
	}

	/**
	 * Determines whether an application restart is required based on the
	 * configuration file entries described in the given list.
	 *
	 * @param diffs A list of {@link Config.DiffEntry} objects.
	 * @return {@code true} if a restart is required, {@code false} otherwise.
	 */
	public static boolean requiresRestart(List diffs) {
		// Returns on the first entry that needs a restart; an empty list gives false.
		for (Iterator i = diffs.iterator(); i.hasNext();) {
			Config.DiffEntry entry = (Config.DiffEntry) i.next();
			if (requiresRestart(entry.getSection(), entry.getProperty())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether a change of the given property requires a restart.
	 *
	 * @param section The section of the key to test.
	 * @param property The property of the key to test.
	 * @return {@code false} if the value of the given key can be changed at
	 *		runtime, and {@code true} if the key was not found or can only be
	 *		changed at startup time.
	 */
	public static boolean requiresRestart(String section, String property) {

		// Sections exist for each entry.
		Object sectionObject = HANDLERS.get(section);
		// A missing section or property, or a value that is not a CommandHandler, counts as
		// restart-only; a null name also lands here, since instanceof null is false.
		if (sectionObject instanceof Map) {
			Object propertyObject = ((Map) sectionObject).get(property);
			if (propertyObject instanceof CommandHandler) {
				return false;
			} else {
				return true;
			}

		// Sections missing from the map require a restart.
		} else {
			return true;
		}
	}

	/**
	 * Updates the program state for the given configuration setting.
	 *
	 * @return {@code true} if a handler applied the setting.
	 */
	public static boolean applySetting(Controller controller,
		String section, String property, String value)
	{
		// Sections exist for each entry.
		Object sectionObject = HANDLERS.get(section);
		// Applies a setting for exactly the keys for which requiresRestart returns false.
		if (sectionObject instanceof Map) {
			Object propertyObject = ((Map) sectionObject).get(property);
			if (propertyObject instanceof CommandHandler) {
				CommandHandler handler = (CommandHandler) propertyObject;
				handler.handleCommand(controller, value);
				return true;

			// The property has no runtime handler.
			} else {
				return false;
			}

		// The section has no runtime handlers.
		} else {
			return false;
		}
	}

	/**
	 * Writes a default configuration file, a schema and a description of the
	 * valid configuration settings.
	 *
	 * @param args the configuration, schema and property file names
	 * @throws IOException if there is an error writing to file
	 */
	public static void main(String[] args) throws IOException {
		// Exactly three paths are required: the configuration, schema and property files, in that
		// order.
		if (args.length != 3) {
			throw new IllegalArgumentException(
				"Usage: [configfile.xml] [schemafile.xml] [propertyfile.xml]");
		}
		writeSettings(new FileOutputStream(args[0]), new FileOutputStream(args[1]),
			new FileOutputStream(args[2]), true);
	}
}
