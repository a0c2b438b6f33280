package com.dorralix.gamecanvas.menu;

import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;
import com.dorralix.listeners.Lifecycle;

/**
 * Presenter that shows the sprint menu and starts the game session
 * chosen on it.
 */
class ShapeScreenPresenter implements GameInput {
  /** Main game canvas */
  SceneCanvas canvas;

  KeyboardCanvas keyboard;

  /** Host */
  CanvasHost state;

  /** Listener */
  private Lifecycle actions = new DirectionButtonListener(this);

  /**
   * The menu overlay is added with the content bounds as they are now. Its buttons do nothing
   * until setSink supplies a host.
   */
  ShapeScreenPresenter(SceneCanvas canvas, KeyboardCanvas keyboard) {
    this.canvas = canvas;
    this.keyboard = keyboard;
    SprintMenu menu = new SprintMenu(canvas.getContentBounds(), canvas);
    menu.addItem(actions);
    canvas.addOverlay(menu);
  }

  @Override
  public void setSink(CanvasHost h) {
    this.state = h;
  }

  /**
   * Events are ignored while this presenter is active.
   */
  @Override
  public void onEvent(Payload payload) {
  }
}
