/*
 * Builds a fading mode menu with four buttons: Sprint 1, Sprint 2, Mid Range and Marathon. Each
 * button's action detaches the buttons and then calls one Lifecycle method on every registered
 * item: onStart, onStop, onPause or onResume, in that order of buttons. Mid Range and Marathon are
 * white, clickable and wired to their actions only when GameView.enabledFlag is true; otherwise
 * they are drawn grey and disabled.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Lifecycle;
import com.dorralix.listeners.Refreshable;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

class SprintMenu extends ScreenLayer {

	private MenuButton sprint1Button;
	private MenuButton sprint2Button;
	private MenuButton midRangeButton;
	private MenuButton marathonButton;
    /**
     * A raw list filled through addItem. The action classes read it directly and cast each element
     * to Lifecycle.
     */
    List items = new ArrayList();
	
	/**
	 * Field initializers run before the constructor body, so these actions already exist when
	 * buildMenu registers them.
	 */
	private Refreshable sprint1Action = new ResultOwnerActivateAction(this);
	private Refreshable sprint2Action = new ResultOwnerSelectAction(this);
	private Refreshable midRangeAction = new ResultOwnerCancelAction(this);
	private Refreshable marathonAction = new ResultOwnerDeactivateAction(this);
	
	SprintMenu(Rectangle2D bounds, GameHost handler) {
		super(bounds, handler);
		buildMenu();
		startFadeIn();
	}
	
	/**
	 * Fades the menu out and removes all four buttons from mouse and motion events, so no further
	 * click reaches them during the fade.
	 */
	final void detachButtons() {
		startFadeOut();
		this.removeMouseListener(sprint1Button);
		this.removeMouseMotionListener(sprint1Button);
		this.removeMouseListener(sprint2Button);
		this.removeMouseMotionListener(sprint2Button);
		this.removeMouseListener(midRangeButton);
		this.removeMouseMotionListener(midRangeButton);
		this.removeMouseListener(marathonButton);
		this.removeMouseMotionListener(marathonButton);
	}
	
	// methods to add and remove Lifecycle items
    void addItem(Lifecycle item) {
    	items.add(item);
    }
    
    /**
     * Removes only the first equal entry. Because addItem accepts duplicates, an item added twice
     * gets each callback twice per click until it is removed twice.
     */
    void removeItem(Lifecycle item) {
        items.remove(item);
    }
	
	private void buildMenu() {
		// Uses the same layout as the result screen. With 800 by 600 bounds, the buttons are
		// centred at x 400 on rows at y 120, 240, 360 and 480.
		double layoutLeft = bounds.getX() + (bounds.getWidth() * 0.1);
		double layoutTop = bounds.getY() + (bounds.getHeight() * 0.1);
		double layoutWidth = (bounds.getWidth() * 0.8);
		double layoutHeight = (bounds.getHeight() * 0.8);
		RoundedBackdrop backdrop = new RoundedBackdrop(bounds,
				layoutWidth,
				layoutHeight);
		this.addDrawable(backdrop);
		double spriteX = layoutLeft + (layoutWidth * 0.5);
		double positionY = layoutHeight * 0.25;
		double spriteY = layoutTop + (positionY * 0.5);
		sprint1Button = new MenuButton("Sprint 1", spriteX, spriteY,
			Color.WHITE, true, true);
		spriteY = spriteY + positionY;
		sprint1Button.setEnabled(true);
		sprint2Button = new MenuButton("Sprint 2", spriteX, spriteY,
				Color.WHITE, true, true);
		spriteY = spriteY + positionY;
		sprint2Button.setEnabled(true);
		// The flag is read at several points during one build; the buttons stay consistent only if
		// it does not change while buildMenu runs.
		if (GameView.enabledFlag) {
			midRangeButton = new MenuButton("Mid Range", spriteX, spriteY,
					Color.WHITE, true, true);
			midRangeButton.setEnabled(true);
		} else {
			midRangeButton = new MenuButton("Mid Range", spriteX, spriteY,
					Color.GRAY, true, true);
			midRangeButton.setEnabled(false);
		}
		spriteY = spriteY + positionY;
		if (GameView.enabledFlag) {
			marathonButton = new MenuButton("Marathon", spriteX, spriteY,
					Color.WHITE, true, true);
			marathonButton.setEnabled(true);
		} else {
			marathonButton = new MenuButton("Marathon", spriteX, spriteY,
					Color.GRAY, true, true);
			marathonButton.setEnabled(false);
		}
		this.addMouseListener(sprint1Button);
		this.addMouseMotionListener(sprint1Button);
		this.addMouseListener(sprint2Button);
		this.addMouseMotionListener(sprint2Button);
		if (GameView.enabledFlag) {
			this.addMouseListener(midRangeButton);
			this.addMouseMotionListener(midRangeButton);
			this.addMouseListener(marathonButton);
			this.addMouseMotionListener(marathonButton);
		}
		sprint1Button.addListener(sprint1Action);
		sprint2Button.addListener(sprint2Action);
		if (GameView.enabledFlag) {
			midRangeButton.addListener(midRangeAction);
			marathonButton.addListener(marathonAction);
		}
		// All four buttons are drawn, including disabled ones that receive no mouse events.
		this.addDrawable(sprint1Button);
		this.addDrawable(sprint2Button);
		this.addDrawable(midRangeButton);
		this.addDrawable(marathonButton);
	}

}
