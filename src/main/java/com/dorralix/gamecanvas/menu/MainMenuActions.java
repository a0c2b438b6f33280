package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Editable;

final class MainMenuActions implements Editable {
  final TypingPresenter frame;

  MainMenuActions(TypingPresenter view) {
    frame = view;
  }

  @Override
  public void onEdit() { // practice game
    if (frame.sink != null) {
      // Hands the sink's stream to the new controller. Without a sink, nothing happens.
      frame.sink.setPresenter(new PracticeController(frame.host, frame.keyboard, frame.sink.openStream()));
    }
  }

  @Override
  public void onUndo() {
    frame.sink.setPresenter(new ShapeScreenPresenter(frame.host, frame.keyboard));
  }

  @Override
  public void onRedo() {
    if (frame.sink != null) {
      // Asks the sink to update its resource source.
      frame.sink.repaintView();
    }
  }
}
