package com.dorralix.gamecanvas.menu;

import java.io.IOException;

import com.dorralix.listeners.Dismissible;

/**
 * Handles leaving the score screen and opening the score page.
 */
final class ScoresLauncher implements Dismissible {
  final ScoreUploader scores;

  ScoresLauncher(ScoreUploader listener) {
    scores = listener;
  }

  @Override
  public void onCancel() {
    // if a sink exists, hand it a new typing presenter
    if (scores.sink != null) {
      TypingPresenter presenter = new TypingPresenter(scores.game, scores.keyboard);
      scores.sink.setPresenter(presenter);
    }
  }

  @Override
  public void onDismiss() {
    // ask the browser to open the page
    String root = "file:///C:/Program%20Files/Apache%20Group/Apache2/cgi-bin/scores";
    // Only rows 0 to 3 map to a page; any other value throws before a command runs.
    if ((scores.rowId < 0) || (scores.rowId > 3)) {
      throw new IllegalStateException("mode is invalid " + scores.rowId);
    }
    String url = root + Integer.toString(scores.rowId) + (".htm");
    // rundll32 with url.dll passes the URL to the Windows default handler.
    String cmd = "rundll32 url.dll,FileProtocolHandler " + url;
    try {
      Runtime.getRuntime().exec(cmd);
    } catch (IOException e) {
      // A launch failure is only printed, and onDismiss returns normally.
      e.printStackTrace();
    }
  }
}
