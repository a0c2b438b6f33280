package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Commandable;

/**
 * Event forwarder for <code>ArrangementPresenter</code> .
 */
final class EventForwarder implements Commandable {
  final ArrangementPresenter screen;

  /**
   * Creates a new <code>EventForwarder</code> associated with the specified
   * presenter.
   *
   * @param   screen    presenter to be associated
   */
  EventForwarder(ArrangementPresenter screen) {
    this.screen = screen;
  }

  /**
   * Each event replaces the host's presenter, and nothing happens while the presenter has no host.
   * onExecute starts a GameSession at the presenter's index, onAttach a TrialSession for the given
   * profile, onDetach goes back to typing.
   */
  @Override
  public void onExecute() {
    if(screen.host != null) {
      screen.host.setPresenter(new GameSession(screen.screen, screen.keyboard, screen.index));
    }
  }

  @Override
  public void onAttach(PlayerProfile m) {
    if(screen.host != null) {
      screen.host.setPresenter(new TrialSession(screen.screen, screen.keyboard, m));
    }
  }

  @Override
  public void onDetach() {
    if(screen.host != null) {
      screen.host.setPresenter(new TypingPresenter(screen.screen, screen.keyboard));
    }
  }
}
