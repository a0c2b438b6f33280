package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Editable;

final class MainMenuActions implements Editable {
  final TypingPresenter frame;

  MainMenuActions(TypingPresenter view) {
    frame = view;
  }

  @Override
  public void onEdit() { // practice game
    if (frame.host != null) {
      // Hands the host's stream to the new controller. Without a host, nothing happens.
      frame.host.setPresenter(new PracticeController(frame.screen, frame.keyboard, frame.host.openStream()));
    }
  }

  @Override
  public void onUndo() {
    if (frame.host != null) {
      frame.host.setPresenter(new ShapeScreenPresenter(frame.screen, frame.keyboard));
    }
  }

  @Override
  public void onRedo() {
    if (frame.host != null) {
      // Asks the host to update its resource source.
      frame.host.repaintView();
    }
  }
}
