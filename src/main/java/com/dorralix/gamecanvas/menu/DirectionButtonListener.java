package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Lifecycle;

/**
 * Listener that starts a <code>GameSession</code> for the option (0 to 3)
 * chosen on the sprint menu.
 */
final class DirectionButtonListener implements Lifecycle {
  final ShapeScreenPresenter owner;

  /**
   * Creates a new <code>DirectionButtonListener</code> associated
   * with the specified presenter.
   *
   * @param   owner    presenter to be associated
   */
  DirectionButtonListener(ShapeScreenPresenter owner) {
    this.owner = owner;
  }

  /**
   * Each callback starts a GameSession at a fixed index: onStart 0, onStop 1, onPause 2 and
   * onResume 3. Nothing happens until setSink has given the owner a host.
   */
  @Override
  public void onStart() {
    if(owner.state != null) {
      owner.state.setPresenter(new GameSession(owner.canvas, owner.keyboard, 0));
    }
  }

  @Override
  public void onStop() {
    if(owner.state != null) {
      owner.state.setPresenter(new GameSession(owner.canvas, owner.keyboard, 1));
    }
  }

  @Override
  public void onPause() {
    if(owner.state != null) {
      owner.state.setPresenter(new GameSession(owner.canvas, owner.keyboard, 2));
    }
  }

  @Override
  public void onResume() {
    if(owner.state != null) {
      owner.state.setPresenter(new GameSession(owner.canvas, owner.keyboard, 3));
    }
  }
}
