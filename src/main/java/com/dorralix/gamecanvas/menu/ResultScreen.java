/*
 * Builds a fading result layer that shows the player's speed and time, or a failure line, above
 * Try Again, Send Score and Exit buttons. Each button carries an action object that first calls
 * detachButtons and then one method on the Commandable listener: onExecute, onAttach with the
 * score, or onDetach. Send Score appears only for a passing score and is clickable only when a
 * user id was read from the cache file in the static initializer.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Commandable;
import com.dorralix.listeners.Refreshable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

class ResultScreen extends ScreenLayer {

	/**
	 * The optional digits drop trailing zeros and keep at most one decimal, so 57.36 prints as
	 * "57.4" and 60.0 prints as "60".
	 */
	private static DecimalFormat scoreFormat;
	private MenuButton tryAgainButton;
	private MenuButton sendScoreButton;
	private MenuButton exitButton;
	/**
	 * Stays null until setListener is called; every action checks for null before calling it.
	 */
	Commandable listener;
	private Refreshable tryAgainAction;
	private Refreshable sendScoreAction;
	private Refreshable exitAction;
	PlayerProfile score;
	static { scoreFormat = new java.text.DecimalFormat("###.#"); }

	ResultScreen(Rectangle2D bounds, GameHost handler, PlayerProfile score) {
		super(bounds, handler);
		listener = null;
		// The actions must exist before buildLayout runs, because buildLayout registers them on
		// the buttons.
		tryAgainAction = new ResultTryAgainAction(this);	
		sendScoreAction = new ResultSendScoreAction(this);
		exitAction = new ResultExitAction(this);
		this.score = score;
		buildLayout(score);
		startFadeIn();
	}
	
	/**
	 * Starts the fade-out and unhooks every button from mouse and motion events, so a second click
	 * during the fade cannot fire another action.
	 */
	final void detachButtons() {
		startFadeOut();
		this.removeMouseListener(tryAgainButton);
		this.removeMouseMotionListener(tryAgainButton);
		this.removeMouseListener(sendScoreButton);
		this.removeMouseMotionListener(sendScoreButton);
		this.removeMouseListener(exitButton);
		this.removeMouseMotionListener(exitButton);
	}
	
	void setListener(Commandable listener) {
        this.listener = listener;
    }
	
	/**
	 * Clears whatever listener is set; the argument is never compared.
	 */
	void clearListener(Commandable listener) {
        this.listener = null;
    }
	
	private void buildLayout(PlayerProfile score) {
		// Both values arrive as strings; a non-numeric string makes parseDouble throw here. A
		// score passes only when the words per minute are above zero.
		double wordsPerMinute = Double.parseDouble(score.getWordsPerMinute());
		double seconds = Double.parseDouble(score.getSeconds());
		boolean passed = false;
		if (wordsPerMinute > 0)
			passed = true;
		// The layout keeps a 10% margin on each side. With 800 by 600 bounds at the origin this
		// gives left 80, top 60 and a 640 by 480 area, which the backdrop centres.
		double layoutLeft = bounds.getX() + (bounds.getWidth() * 0.1);
		double layoutTop = bounds.getY() + (bounds.getHeight() * 0.1);
		double layoutWidth = (bounds.getWidth() * 0.8);
		double layoutHeight = (bounds.getHeight() * 0.8);
		RoundedBackdrop backdrop = new RoundedBackdrop(bounds,
				layoutWidth,
				layoutHeight);
		this.addDrawable(backdrop);
		double scoreX = layoutLeft + (layoutWidth * 0.5);
		// Each row is a quarter of the layout height, and the first row is centred half a row
		// down. In the example a row is 120, so the score sits at y 120.
		double positionY = layoutHeight * 0.25;
		double scoreY = layoutTop + (positionY * 0.5);
		if (passed) {
			MenuButton scoreLabel = new MenuButton(scoreFormat.format(wordsPerMinute) + " (wpm) " + scoreFormat.format(seconds) + " (s)",
				scoreX, scoreY, Color.WHITE, true, true);
			scoreY = scoreY + positionY;
			scoreLabel.setEnabled(false);
			this.addDrawable(scoreLabel);
		} else {
			MenuButton scoreLabel = new MenuButton("Sorry, you failed",
				scoreX, scoreY, Color.WHITE, true, true);
			// A failed score skips two rows, which leaves Try Again at 360 and Exit at 480. Exit
			// stays on the last row whether or not Send Score is shown.
			scoreY = scoreY + positionY + positionY;
			scoreLabel.setEnabled(false);
			this.addDrawable(scoreLabel);
		}
		tryAgainButton = new MenuButton("Try Again", scoreX, scoreY,
				Color.WHITE, true, true);
			scoreY = scoreY + positionY;
		tryAgainButton.setEnabled(true);
		this.addDrawable(tryAgainButton);
		this.addMouseListener(tryAgainButton);
		this.addMouseMotionListener(tryAgainButton);
		tryAgainButton.addListener(tryAgainAction);
		if (passed) {
			// Without a user id, the button is drawn grey and disabled and gets no mouse listeners
			// or action.
			if (userId == null) {
				sendScoreButton = new MenuButton("Send Score", scoreX, scoreY,
						Color.GRAY, true, true);
				sendScoreButton.setEnabled(false);
			} else {
				sendScoreButton = new MenuButton("Send Score", scoreX, scoreY,
						Color.WHITE, true, true);
				sendScoreButton.setEnabled(true);
				this.addMouseListener(sendScoreButton);
				this.addMouseMotionListener(sendScoreButton);
				sendScoreButton.addListener(sendScoreAction);				
			}
			scoreY = scoreY + positionY;
			this.addDrawable(sendScoreButton);
		}
		exitButton = new MenuButton("Exit", scoreX, scoreY,
			Color.WHITE, true, true);
		exitButton.setEnabled(true);
		this.addDrawable(exitButton);
		this.addMouseListener(exitButton);
		this.addMouseMotionListener(exitButton);
		exitButton.addListener(exitAction);		
	}
	
	//
	// cached user id, or null if none could be read
	//
	static String userId;
	static {
		// Reads only the first line of the cache file. Any IOException leaves userId null, and so
		// does an empty file, because readLine then returns null.
		try {
			BufferedReader reader = new BufferedReader(new FileReader("data/cache/___uid.0"));
			userId = reader.readLine();
			reader.close();
		} catch (IOException e) {
			userId = null;
		}
	}

}
