package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Finishable;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

class ScreenController implements GameInput {
  SceneCanvas session;
  KeyboardCanvas keyboard;
  CanvasHost view;

  /**
   * Created during field initialisation, so it already exists when the constructor registers it.
   */
  private Finishable listener = new ScoreReporter(this);

  /**
   * Renders the high score screen in the session given.
   * @param session the scene in which the scores are displayed.
   */
  ScreenController(SceneCanvas session, KeyboardCanvas keyboard) {
    this.session = session;
    this.keyboard = keyboard;
    // The overlay covers the session's content bounds and reports back through the listener.
    HighScoreScreen highScores = new HighScoreScreen(this.session.getContentBounds(), this.session);
    highScores.addListener(listener);
    this.session.addOverlay(highScores);
  }

  /** Set the host in which we will be running. */
  @Override
  public void setSink(CanvasHost host) {
    // just save the sink for now
    view = host;
  }

  @Override
  public void onEvent(Payload p) {
  }
}
