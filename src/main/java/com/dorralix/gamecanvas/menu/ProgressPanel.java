/*
 * Draws the practice progress panel: a small static red balloon with the correct count beside it,
 * a target gauge with the success percentage, and Auto and Exit buttons on a rounded backdrop at
 * the lower right. PracticeController creates the panel, registers a Toggleable listener through
 * addListener, and pushes new values through setCount and setPercent, which only change label
 * text. The Auto button calls a SoundToggleAction and the Exit button a CloseMenuAction, each
 * built with this panel.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the practice count and success percentage as part of Menu >> Practice.
 */
public class ProgressPanel extends ScreenLayer {

	private LabeledShape sampleBalloon;
	private MenuButton countLabel;
	private TargetMarker gauge;
	private MenuButton percentLabel;

	CheckmarkShape indicator;
	List listeners = new ArrayList();
	private MenuButton autoButton;
	MenuButton exitButton;

	/**
	 * Starts false and is changed only outside this class.
	 */
	boolean autoMode = false;
	private com.dorralix.listeners.Refreshable autoListener = new SoundToggleAction(this);
	private com.dorralix.listeners.Refreshable exitListener = new CloseMenuAction(this);

	ProgressPanel(Rectangle2D bounds, GameHost host) {
		super(bounds, host);
		buildLayout();
		startFadeIn();
	}

	void addListener(com.dorralix.listeners.Toggleable listener) {
		listeners.add(listener);
	}

	void removeListener(com.dorralix.listeners.Toggleable listener) {
		listeners.remove(listener);
	}

	/**
	 * clear() first empties the layer; later items take their positions from the balloon's bounds,
	 * so the balloon must be built and scaled before them.
	 */
	private void buildLayout() {
		double x;
		double y;
		double width;

		clear();

		//
		// balloon
		//
		x = bounds.getWidth() * 0.70;
		y = bounds.getHeight() - 210;
		sampleBalloon = new LabeledShape(x,
		y,
		4 * Math.PI / 50,
		Color.RED,
		Color.BLACK,
		Color.BLACK,
		" ");
		sampleBalloon.setScale(0.50);
		sampleBalloon.setAnimated(false);
		addDrawable(sampleBalloon);

		//
		// count
		//
		countLabel = new MenuButton("0", bounds.getWidth() * 0.80, y, Color.YELLOW, false, true);
		double h = countLabel.getBounds().getHeight();
		// Moves the count so that its bottom sits three quarters of the balloon's height below the
		// balloon's y.
		y += sampleBalloon.getBounds().getHeight() * 0.75;
		countLabel.setCenterY(y - h * 0.50);
		addDrawable(countLabel);

		//
		// gauge
		//
		y = bounds.getHeight() - 210 + sampleBalloon.getBounds().getHeight() * 1.25;
		x = bounds.getWidth() * 0.70;
		gauge = new TargetMarker(x, y, sampleBalloon.getBounds().getWidth() * 0.25, Color.BLACK);
		Rectangle2D gBounds = gauge.getBounds();
		addDrawable(gauge);

		// create percentage label
		x = bounds.getWidth() * 0.80;
		percentLabel = new MenuButton("0%", x, y, Color.YELLOW, false, true);
		// The percent label is centred three quarters of the way down the gauge's bounds.
		y = gBounds.getY() + gBounds.getHeight() * 0.75;
		percentLabel.setCenterY(y);
		addDrawable(percentLabel);

		//
		// backdrop
		//
		x = bounds.getWidth() * 0.70;
		// Same backdrop geometry as the trial screen: 70% to 95% of the width, 80 px tall, 5 px
		// above the bottom.
		y = bounds.getHeight() - 80 - 5;
		width = bounds.getWidth() * 0.95 - x;
		Rectangle2D.Double backdropBounds = new Rectangle2D.Double(x, y, width, 80);
		addDrawable(new RoundedBackdrop(backdropBounds));

		//
		// auto button
		//
		x += width * 0.5;
		y += 80 * 0.25;
		autoButton = new MenuButton("Auto", x, y, Color.WHITE, true, true);
		autoButton.setEnabled(true);
		autoButton.addListener(autoListener);
		addMouseListener(autoButton);
		addMouseMotionListener(autoButton);
		addDrawable(autoButton);

		// set up indicator
		double autoBox = 6;
		// The checkmark is a 6 px box near the backdrop's left edge, slightly below the Auto
		// button's y.
		double checkX = bounds.getWidth() * 0.70 + autoBox * 0.50;
		double checkY = y + 80 * 0.0625;
		indicator = new CheckmarkShape(checkX, checkY, autoBox, Color.RED);

		//
		// exit button
		//
		y += 80 * 0.50;
		exitButton = new MenuButton("Exit", x, y, Color.WHITE, true, true);
		exitButton.setEnabled(true);
		exitButton.addListener(exitListener);
		addMouseListener(exitButton);
		addMouseMotionListener(exitButton);
		addDrawable(exitButton);
	}

	void setCount(int count) {
		countLabel.setText(Integer.toString(count));
	}

	/**
	 * Appends a percent sign, so 42 shows as "42%".
	 */
	void setPercent(int percent) {
		percentLabel.setText(Integer.toString(percent) + "%");
	}
}
