package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import com.dorralix.listeners.Editable;
import com.dorralix.listeners.Refreshable;

/** Main menu layer that displays Practice, Sprint and Exit buttons. */
class MainMenu extends ScreenLayer {
  List menuListeners = new ArrayList();

  private MenuButton practiceButton;
  private MenuButton sprintButton;
  private MenuButton exitButton;

  private Refreshable practiceAction = new UpdateListener(this);
  private Refreshable sprintAction = new SprintListener(this);
  private Refreshable exitAction = new RenderListener(this);

  /**
   * Constructor
   *
   * @param bounds the screen bounds of the layer
   * @param scene the scene this layer belongs to
   */
  MainMenu(Rectangle2D bounds, GameHost scene) {
    super(bounds, scene);
    layoutButtons();
    // The layer starts fading in as soon as it is built.
    startFadeIn();
  }

  final void detachButtons() {
    // The removals are queued by ScreenLayer and applied after the current dispatch, so this can
    // be called from a button's click listener.
    startFadeOut();
    removeMouseListener(practiceButton);
    removeMouseMotionListener(practiceButton);
    removeMouseListener(sprintButton);
    removeMouseMotionListener(sprintButton);
    removeMouseListener(exitButton);
    removeMouseMotionListener(exitButton);
  }

  /** Registers a menu listener. */
  void addMenuListener(Editable listener) {
    menuListeners.add(listener);
  }

  /** Remove a menu listener. */
  void removeMenuListener(Editable listener) {
    menuListeners.remove(listener);
  }

  /** Lays out the concealing rectangle, border and the buttons. */
  private void layoutButtons() {
    // The menu takes the middle 80% of the layer with a 10% margin on each side. A layer 1000
    // pixels wide gives left 100 and width 800.
    double left = bounds.getX() + 0.1 * bounds.getWidth();
    double top = bounds.getY() + 0.1 * bounds.getHeight();
    double width = (0.8 * bounds.getWidth());
    double height = (0.8 * bounds.getHeight());

    // Added first so it is drawn beneath the buttons.
    RoundedBackdrop background = new RoundedBackdrop(bounds, width, height);
    addDrawable(background);

    // set up the buttons
    double x = left + width * 0.5;
    // Practice sits at 0.165 of the height, sprint 0.33 below at 0.495, and exit a further 0.33
    // below, at 0.825.
    double y = top + height * 0.33 * 0.5;
    practiceButton = new MenuButton("Practice Game", x, y, Color.WHITE, true, true);

    y += height * 0.33;
    practiceButton.setEnabled(true);

    sprintButton = new MenuButton("Sprint Game", x, y, Color.WHITE, true, true);
    sprintButton.setEnabled(true);

    exitButton = new MenuButton("Exit Game", x, y + height * 0.33, Color.WHITE, true, true);
    exitButton.setEnabled(true);

    addMouseListener(practiceButton);
    addMouseMotionListener(practiceButton);
    addMouseListener(sprintButton);
    addMouseMotionListener(sprintButton);
    addMouseListener(exitButton);
    addMouseMotionListener(exitButton);

    practiceButton.addListener(practiceAction);
    sprintButton.addListener(sprintAction);
    exitButton.addListener(exitAction);

    addDrawable(practiceButton);
    addDrawable(sprintButton);
    addDrawable(exitButton);
  }
}
