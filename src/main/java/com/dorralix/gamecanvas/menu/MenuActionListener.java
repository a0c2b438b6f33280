package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Renderable;

/**
 * Listener for <code>GameSession</code> .
 * It listens to show, hide, and select events, and passes the matching
 * presenter to the session's handler.
 */
final class MenuActionListener implements Renderable {
  final GameSession owner;

  /**
   * Creates a new <code>MenuActionListener</code> associated with
   * the specified session.
   *
   * @param   owner    session
   */
  MenuActionListener(GameSession owner) {
    this.owner = owner;
  }

  /**
   * The hidden flag is ignored; the render state and profile go to a new ArrangementPresenter.
   * Every callback does nothing while the session has no handler. onShow restarts a fresh
   * GameSession at the same level.
   */
  @Override
  public void onRender(int state, boolean hidden, PlayerProfile m) {
    if(owner.handler != null) {
      owner.handler.setPresenter(new ArrangementPresenter(owner.canvas, owner.keyboard, m, state));
    }
  }

  @Override
  public void onHide() {
    if(owner.handler != null) {
      owner.handler.setPresenter(new TypingPresenter(owner.canvas, owner.keyboard));
    }
  }

  @Override
  public void onShow() {
    if(owner.handler != null) {
      owner.handler.setPresenter(new GameSession(owner.canvas, owner.keyboard, owner.level));
    }
  }
}
