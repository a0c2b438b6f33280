/*
 * Writes a logging session to a new file in the working directory. The constructor builds an
 * unused file name from the date, the user name and a counter, opens a plain text logger on it,
 * and registers key, candidate, document and word listeners on the keyboard engine and the writing
 * canvas. Each listener receives this session. log and close synchronize on a private lock so that
 * entries and closing do not interleave, and both do nothing if no logger was opened.
 */
package com.dorralix.controller;

import com.dorralix.events.CandidateListener;
import com.dorralix.editor.event.EditListener;
import com.dorralix.editor.event.TextListener;
import com.dorralix.keyboard.event.KeyEventListener;
import com.dorralix.logger.PlainTextLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogSession {

	private static final String KEYBOARD_NAME = "KEYBOARD";
	private static final String DORRALIX_NAME = "DORRALIX";
	private static final String EDIT_BUFFER_NAME = "EDIT_BUFFER";
	public static final int EDIT_MODE = 1;
	public static final int ANALYSIS_MODE = 2;

	private KeyEventListener keyListener;
	private CandidateListener inputListener;
	private TextListener contextListener;
	private EditListener wordListener;

	PlainTextLogger logger;
	int logLevel;
	Object lock;

	public LogSession(int logLevel, Controller controller) {
		this.logLevel = -1;
		this.lock = new Object();
		this.keyListener = new KeyEventLogger(this);
		this.inputListener = new ArticulationLogger(this);
		this.contextListener = new EditBufferLogger(this);
		this.wordListener = new SelectionLogger(this);
		synchronized(lock) {
			// Only EDIT_MODE and ANALYSIS_MODE are accepted; any other level throws
			// IllegalArgumentException and no file is created.
			switch(logLevel) {
			case EDIT_MODE:
			case ANALYSIS_MODE:
				this.logLevel = logLevel;
				String timeStamp = timestamp();
				String user = System.getProperty("user.name");
				// For a base name "X", the candidates are "X_0.zip", "X_1.zip" and so on, up to
				// the first one that is free.
				String uniqueName = uniqueName(timeStamp + "_" + user);
				String prefix = null;
				if(logLevel == EDIT_MODE)
					prefix = "e";
				else if(logLevel == ANALYSIS_MODE)
					prefix = "a";
				// The leading letter marks the mode, and uniqueName checks both letters, so edit
				// and analysis files never get the same counter for one base name.
				String fileName = prefix + uniqueName;
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(fileName);
				}
				catch(FileNotFoundException ex) {
					System.err.println("*** ERROR: Cannot create logger");
					ex.printStackTrace();
					// logLevel is already set at this point, but no logger exists and no listeners
					// are registered, so log and close do nothing for this session.
					return;
				}
				// The logger gets the same name with its last three characters replaced by "log";
				// for example, "eX_0.zip" becomes "eX_0.log".
				logger = new PlainTextLogger(out, fileName.substring(0,
					fileName.length() - 3) + "log");
				logger.open();
				controller.getKeyboardEngine().addKeyListener(keyListener);
				controller.getKeyboardEngine().addListener(inputListener);
				controller.getCanvas().addDocumentListener(contextListener);
				controller.getCanvas().addWordListener(wordListener);
				break;
			default:
				throw new IllegalArgumentException("logLevel is invalid: " +
					logLevel);
			}
		}
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void close() {
		synchronized(lock) {
			if(logger != null)
				logger.close();
		}
	}

	public void log(String id, String data) {
		synchronized(lock) {
			if(logger != null)
				logger.logEvent(id, data);
		}
	}

	private String timestamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd");
		return format.format(new Date());
	}

	/**
	 * Tries counters 0, 1, 2 and so on, and returns the first name that is free under both the "e"
	 * and the "a" prefix; the returned name does not include that letter.
	 */
	private String uniqueName(String prefix) {
		int seed = 0;
		String suffix = null;
		do {
			suffix = buildName(prefix, seed++, "zip");
		}
		while(new File("e" + suffix).exists() ||
			new File("a" + suffix).exists());
		return suffix;
	}

	/**
	 * Joins the parts as prefix_seed.suffix; for example, ("X", 2, "zip") gives "X_2.zip".
	 */
	private String buildName(String prefix, int seed, String suffix) {
		StringBuffer b = new StringBuffer();
		b.append(prefix);
		b.append("_");
		b.append(seed);
		b.append(".");
		b.append(suffix);
		return b.toString();
	}
}
