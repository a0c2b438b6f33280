package com.dorralix.controller;

import com.dorralix.events.CandidateListener;
import com.dorralix.config.Config;
import com.dorralix.controller.resources.Resources;
import com.dorralix.keyboard.Callback;
import com.dorralix.keyboard.KeyboardFrame;
import com.dorralix.keyboard.StatusPopup;
import com.dorralix.keyboard.event.ShapeListener;
import com.dorralix.keyboard.model.CandidatePopup;
import com.dorralix.language.LanguageSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * A controller manages the whole keyboard.
 * <p>
 * It contains all components needed to represent the keyboard, but it knows
 * almost nothing about their behavior.
 * </p>
 */
public class Controller {
	public static boolean firstRun = true;
	public static double scaleFactor = 1.4;
	public static String version = "1.0.1";
	public static String versionStatus = "prerelease version";
	/**
	 * Built once when the class loads, so later changes to version or the language do not update
	 * it.
	 */
	public static String windowTitle = "GlyphPad Tablet Edition  " +
		version + " [" + LanguageSettings.getLanguageName() + "]";
	public static boolean verbose = false;
	public static boolean autoSave = true;
	public static boolean demoMode = false;
	public static String edition = "Research";

	public static final boolean DEBUG_BUILD = false;
	public static final boolean STANDALONE = true;
	public static boolean trialMode = false;

	private com.dorralix.canvas2.Notifier frame;
	com.dorralix.canvas2.WritingCanvas canvas;
	com.dorralix.render.PopupMenuPanel statistics;
	private JPanel contentPanel;
	com.dorralix.keyboard.KeyboardFrame keyboardWindow;
	com.dorralix.canvas.DorraLixCanvas keyboardEngine;
	private com.dorralix.canvas.TraceStyle handler;
	private TextEventHandler modeNotifier;
	Config config;
	private GesturePanel overlay = null;
	LogSession logSession = null;
	private Timer logTimer = null;

	public static final String COPYRIGHT = "Copyright (C) 2007, 2008 " +
		"GlyphPad Inc. All rights reserved.";
	public static final String LICENSE_KEY = "LICENSE-KEY-PLACEHOLDER";

	private WindowStateListener windowStateListener = new MaximizeListener(
		this);
	Dimension[] sizeSamples = new Dimension[3];
	int resizeCount = 0;
	private ComponentListener componentListener = new WindowSizeRecorder(
		this);
	private WindowListener windowListener = new WindowCloseHandler(this);
	private Callback keyboardListener = new WindowResizer(this);

	ShapeListener typingListener = new EventForwarder(this);
	private CandidateListener stateListener = new ControllerListener(this);

	private static final int TIMER_DELAY_MS = 500;

	Timer hintTimer;
	StatusPopup hintPopup;
	boolean showToolbar = true;
	boolean showKeys = true;

	boolean keepAlive = true;
	private boolean resizable = true;

	/**
	 * Initializes the keyboard based on given config.
	 *
	 * @param config configuration used to initialize the keyboard
	 * @param mainComponent the highest level component in the tree or null
	 */
	public Controller(Config config, Component mainComponent) {
		this.config = config;
		initialize(mainComponent);
	}

	/**
	 * Returns true if the keyboard can be resized.
	 *
	 * @return true if the keyboard can be resized
	 */
	public boolean isResizable() {
		return resizable;
	}

	/**
	 * Changes the resizability of the keyboard window.
	 *
	 * @param b false will disable resize of the keyboard
	 */
	public void setResizable(boolean b) {
		this.resizable = b;
		if(keyboardWindow != null) {
			keyboardWindow.setResizable(b);
		}
	}

	/**
	 * Creates and initializes user interface components.
	 */
	private void initialize(Component mainComponent) {
		Services.checkJavaVersion(scaleFactor);

		// Order matters: the modifier handler wraps the engine, and the canvas needs both that
		// handler and modeNotifier.
		keyboardEngine = Services.createRecognizer(this,
				keyboardListener, config);
		Services.applyKeyboardState(keyboardEngine, DEBUG_BUILD);
		modeNotifier = new TextEventHandler(this);
		// Text output starts enabled only while firstRun is true.
		modeNotifier.setOutputEnabled(firstRun);
		frame = new com.dorralix.canvas.ModifierKeyHandler(keyboardEngine);
		canvas = Services.createMainPanel(frame, config, modeNotifier);

		// Statistics is wired to both canvas and engine before the window, which takes all three,
		// is built.
		statistics = new com.dorralix.render.PopupMenuPanel();
		statistics.setModel(canvas);
		keyboardEngine.setFeedback(statistics);
		canvas.setDeleteMode(true);

		keyboardWindow = new KeyboardFrame(keyboardEngine, canvas, statistics,
				mainComponent, config.getInt("window", "width"),
				config.getInt("window", "height"), windowTitle);
		CandidatePopup.setFocusWindow(keyboardWindow);
		int x = config.getInt("window", "x.position");
		int y = config.getInt("window", "y.position");
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// A saved position that is negative or within 50 px of the right or bottom screen edge is
		// dropped and the window is centered. For example, on a 1280-wide screen x = 1240 exceeds
		// 1230.
		if(x < 0 || y < 0 || x > d.width - 50 || y > d.height - 50) {
			keyboardWindow.setLocationRelativeTo(null);
		} else {
			keyboardWindow.setLocation(x, y);
		}
		if(STANDALONE) {
			keyboardWindow.setIconImage(Resources.loadImage("icon.png"));
			String path = config.getValue("keyboard", "background");
			// A background of "none", in any letter case, keeps the default background.
			if(!path.equalsIgnoreCase("none")) {
				keyboardEngine.setTileImage(Resources.loadImage(path));
			}
		}

		keyboardEngine.addPopupListener(typingListener);
		keyboardEngine.addListener(stateListener);
		// Closing is left to WindowCloseHandler, which is registered below.
		keyboardWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		keyboardWindow.addWindowStateListener(windowStateListener);
		keyboardWindow.addWindowListener(windowListener);
		keyboardWindow.addComponentListener(componentListener);
		contentPanel = canvas;

		keyboardEngine.addReleasable(new IntroStarter(this));
	}

	/**
	 * Displays the keyboard on screen.
	 * @param alwaysOnTop true means the window will stay on top of other windows
	 */
	public void show(boolean alwaysOnTop) {
		// force creation of peer
		keyboardWindow.addNotify();
		installNoActiveWindowStarter();
		if(alwaysOnTop) {
			keyboardWindow.setAlwaysOnTop(true);
			// An always-on-top window also refuses focus, so it stays above other windows without
			// taking focus from them.
			keyboardWindow.setFocusableWindowState(false);
		}
		keyboardWindow.setVisible(true);
		keyboardEngine.reset();
		keyboardEngine.enableListening();
		// Each call adds another hook; the hook closes any open log session at exit.
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
	}

	/**
	 * Installs component responsible to indicate that no active window is
	 * present.
	 */
	private void installNoActiveWindowStarter() {
		keyboardEngine.addReleasable(new NoActiveWindowStarter(this));
	}

	/** Returns the keep-alive flag. */
	public boolean isKeepAlive() {
		return keepAlive;
	}

	/**
	 * Sets the keep-alive flag.
	 * @param b the new keep-alive flag
	 */
	public void setKeepAlive(boolean b) {
		this.keepAlive = b;
	}

	/** Returns the name of the lexicon. (*.bin) */
	public String getLexiconFile() {
		return "lexicon.bin";
	}

	/**
	 * Updates the editing mode (text output enabled or not).
	 * @param outputEnabled indicates text output is allowed
	 */
	public void notifyMode(boolean outputEnabled) {
		if(modeNotifier != null) {
			modeNotifier.setOutputEnabled(outputEnabled);
		}
	}

	/**
	 * Sets the state of logging inside the current controller.
	 * @param on true to enable logging
	 */
	public void setLogging(boolean on) {
		// Turning logging on again while a session exists keeps that session.
		if(on) {
			if(logSession == null) {
				logSession = new LogSession(LogSession.EDIT_MODE, this);
				if(logTimer == null) {
					// Fires every hour (3600000 ms). It is created only once and keeps running
					// across off/on toggles.
					logTimer = new Timer(3600000, new RestartActionListener(this));
					logTimer.start();
				}
			}
		} else if(logSession != null) {
			logSession.close();
			logSession = null;
		}
	}

	/**
	 * Returns the state of logging inside the current controller.
	 * @return true only if logging is enabled
	 */
	public boolean isLogging() {
		if(logSession != null) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the log level (EDIT_MODE or ANALYSIS_MODE) inside the current
	 * controller.
	 * @param logLevel log level to be set
	 */
	public void setLogLevel(int logLevel) {
		// Ignored while logging is off. The old file is closed before the new one is created, and
		// an invalid level then throws from LogSession.
		if(logSession != null) {
			logSession.close();
			logSession = new LogSession(logLevel, this);
		}
		
	}

	/**
	 * Returns the log level of the current controller. A value of -1 is
	 * returned if no log is set.
	 * @return the current log level, or -1
	 */
	public int getLogLevel() {
		if(logSession == null) {
			return -1;
		}
		return logSession.getLogLevel();
	}

	/**
	 * Writes an entry to the log of this controller, if logging is enabled.
	 * @param setting the entry name
	 * @param value the entry value
	 */
	public void log(String setting, String value) {
		if(logSession != null) {
			logSession.log(setting, value);
		}
	}

	/** Returns the visual statistics component. */
	com.dorralix.render.PopupMenuPanel getStatistics() {
		return statistics;
	}

	/** Returns the gesture panel. */
	GesturePanel getOverlay() {
		return overlay;
	}

	/**
	 * Sets the gesture panel part of the keyboard.
	 * @param overlay the gesture panel part of the keyboard
	 */
	void setOverlay(GesturePanel overlay) {
		this.overlay = overlay;
	}

	/** Returns the trace handler. */
	com.dorralix.canvas.TraceStyle getHandler() {
		return handler;
	}

	/**
	 * Sets the trace handler instance.
	 * @param handler the trace handler instance
	 */
	void setHandler(com.dorralix.canvas.TraceStyle handler) {
		this.handler = handler;
	}

	/** Returns the notifier. */
	com.dorralix.canvas2.Notifier getFrame() {
		return frame;
	}

	/** Returns the current content panel. */
	JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Sets the content panel for the keyboard window. The window height grows
	 * by the preferred height of the new panel.
	 * @param contentPanel the content panel for the keyboard window
	 */
	public void setContentPanel(JPanel contentPanel) {
		// getLocationOnScreen needs a displayable window. Before that, the panel is dropped rather
		// than stored, and the argument is ignored.
		if(!keyboardWindow.isDisplayable()) {
			keyboardWindow.setNorthComponent(null);
			this.contentPanel = null;
			return;
		}
		Point p = keyboardWindow.getLocationOnScreen();
		this.contentPanel = contentPanel;
		keyboardWindow.setNorthComponent(null);
		Dimension d = keyboardWindow.getSize();
		Dimension n = null;
		if(contentPanel == null) {
			n = new Dimension(0,0);
		}
		else {
			n = contentPanel.getPreferredSize();
		}
		// Height grows by the new panel's preferred height, e.g. 300 + 80 = 380; a null panel adds
		// nothing. Width is kept.
		d = new Dimension(d.width, d.height + n.height);
		keyboardWindow.setSize(d);
		// keep the keyboard engine at its current size
		keyboardEngine.setPreferredSize(keyboardEngine.getSize());
		keyboardWindow.setNorthComponent(contentPanel);
		keyboardWindow.validate();
		// Restores the top-left corner that was captured before the resize.
		keyboardWindow.setLocation(p);
	}

	/**
	 * Replaces the existing content panel with another panel, which takes
	 * over the preferred size of the old one. The window is not resized.
	 *
	 * @param contentPanel the new content panel
	 */
	public void replacePanel(JPanel contentPanel) {
		// Requires a current content panel. The new one takes over its preferred size, so the
		// window keeps its size.
		contentPanel.setPreferredSize(this.contentPanel.getPreferredSize());
		this.contentPanel = contentPanel;
		keyboardWindow.setNorthComponent(null);
		keyboardWindow.setNorthComponent(contentPanel);
		keyboardWindow.validate();
	}

	/** Returns the writing canvas. */
	public com.dorralix.canvas2.WritingCanvas getCanvas() {
		return canvas;
	}

	/** Returns the mode notifier. */
	public TextEventHandler getModeNotifier() {
		return modeNotifier;
	}

	/** Returns the state of the showKeys instance variable. */
	public boolean isShowKeys() {
		return showKeys;
	}

	/**
	 * Sets the state of the showKeys instance variable.
	 * @param showKeys indicates whether the keys should be shown
	 */
	public void setShowKeys(boolean showKeys) {
		this.showKeys = showKeys;
	}

	/** Returns the keyboard engine (recognizer). */
	public com.dorralix.canvas.DorraLixCanvas getKeyboardEngine() {
		return keyboardEngine;
	}

	/**
	 * Restarts the keyboard application.
	 */
	public void restart() {
		// With this flag set, the next create() clears it and starts at 400x400, so the new
		// process does not restart again.
		config.setValue("runtime", "restart", "true");
		Services.saveWindowState(config, keyboardWindow);
		keyboardWindow.dispose();
		try {
			// A failed launch is ignored; this process exits either way, which also runs the
			// shutdown hook.
			Runtime.getRuntime().exec("DorraLix.exe");
		}
		catch(IOException ignore) { }
		System.exit(0);
	}

	/** Returns the configuration of the keyboard. */
	public Config getConfig() {
		return config;
	}

	/** Returns the keyboard window. */
	public com.dorralix.keyboard.KeyboardFrame getKeyboardWindow() {
		return keyboardWindow;
	}

	/**
	 * Main entry method to register a keyboard controller.
	 * @param arr list of arguments
	 */
	public static void main(String[] arr) {
		// make use of the system look-and-feel if available
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception ignore) {

		}
		Program.validateStartup();
		// sets the default locale to US
		Locale.setDefault(Locale.US);
		// launches the GUI
		EventQueue.invokeLater(new DeferredControllerTask());
	}

	/**
	 * Creates a controller but does not make the keyboard visible.
	 * @param cmp main application component or null
	 * @return an instance of controller
	 */
	public static Controller create(JComponent cmp) {
		return create(cmp, null);
	}

	/**
	 * Creates a controller but does not make the keyboard visible.
	 * @param cmp main application component or null
	 * @param patches properties that will override keyboard configuration
	 * @return an instance of controller
	 */
	public static Controller create(JComponent cmp, String[] patches) {
		// Returns null when the default config cannot be written, or when the help window is shown
		// instead.
		Config config = null;
		File folder = new File("data/cache");
		String name = "data/cache/config.xml";
		// Both branches load data/cache/config.xml. A missing file is replaced by default settings
		// and loaded again; the folder is created first when absent.
		if(folder.isDirectory()) {
			// pick default config from resources in absence of saved config
			try {
				config = new Config(new FileInputStream(name),
						Resources.getResourceAsStream("cfgschema.xml"), Resources
						.getResourceAsStream("cfgprops.xml"));
			} catch (FileNotFoundException e) {
				try {
					Services.writeDefaultSettings(new FileOutputStream(name));
					config = new Config(new FileInputStream(name),
							Resources.getResourceAsStream("cfgschema.xml"), Resources
							.getResourceAsStream("cfgprops.xml"));
				} catch (IOException ignore) {
					// abort operation here
					String message = "Cannot generate default " +
						"configuration.\nProgram will exit.";
					JOptionPane.showMessageDialog(null, message, "Fatal error",
						JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
		}
		else {
			// create the missing folder
			folder.mkdirs();
			// pick default config from resources in absence of saved config
			try {
				config = new Config(new FileInputStream(name),
						Resources.getResourceAsStream("cfgschema.xml"),
						Resources.getResourceAsStream("cfgprops.xml"));
			}
			catch(FileNotFoundException e) {
				try {
					Services.writeDefaultSettings(new FileOutputStream(name));
					config = new Config(new FileInputStream(name),
						Resources.getResourceAsStream("cfgschema.xml"),
						Resources.getResourceAsStream("cfgprops.xml"));
				}
				catch(IOException ignore) {
					// abort operation
					String message = "Cannot generate default " +
						"configuration.\nProgram will exit.";
					JOptionPane.showMessageDialog(null, message, "Fatal error",
						JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
		}
		// now, we set possible additional properties
		if(patches == null || patches.length <= 0) {
			// don't set any alternative property
		}
		else {
			// register the properties; ensure list is a multiple of 3
			if(patches.length % 3 != 0) {
				String message = "the length of configPatches must be a " +
					"multiple of 3";
				throw new IllegalArgumentException(message);
			}
			// Entries are section, property, value triples: six entries set two properties. They
			// are applied before the restart check, so the restart path saves them too.
			for(int i = 0, p = patches.length; i < p; i += 3) {
				config.setValue(patches[i], patches[i + 1], patches[i + 2]);
			}
		}
		boolean restart = config.getBoolean("runtime", "restart");
		if(restart) {
			// modify the config here to avoid restart loop
			config.setValue("runtime", "restart", "false");
			// A restart forces a 400x400 window, saves the config, and skips the help window.
			config.setValue("window", "width", Integer.toString(400));
			config.setValue("window", "height", Integer.toString(400));
			Services.saveConfig(config);
			return new Controller(config, cmp);
		}
		// With help on startup no controller is created; the caller gets null and only the help
		// window appears.
		boolean startWithHelp = config.getBoolean("help", "on.startup");
		if(startWithHelp) {
			com.dorralix.controller.ui.HelpFrame help =
				ControllerWindows.getHelpWindow(true, config, null);
			help.setLocationRelativeTo(null);
			help.setVisible(true);
			return null;
		}
		else {
			return new Controller(config, cmp);
		}

	}

}
