package com.dorralix.gamecanvas.menu;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import com.dorralix.gamecanvas.client.ProgressCallback;
import com.dorralix.listeners.Resettable;

/**
 * Screen layer showing a progress bar while a <code>PlayerProfile</code>
 * is being sent. The result of the sending task is reported to the
 * associated <code>Resettable</code> listener.
 */
class SendingScreen extends ScreenLayer {
  /** Resettable listener */
  private Resettable listener = null;

  /** Message to be sent */
  private PlayerProfile message;

  /** Progress bar showing sending progress */
  ProgressBar progressBar;

  /** Listener to be notified about the sending progress */
  ProgressCallback clientListener = new UploadProgressListener(this);

  /**
   * Creates a new <code>SendingScreen</code>.
   *
   * @param   bounds     boundaries rectangle
   * @param   host       game host
   * @param   message    message to be sent
   */
  SendingScreen(Rectangle2D bounds, GameHost host, PlayerProfile message) {
    super(bounds, host);
    this.message = message;
    layoutComponents();
    startFadeIn();
  }

  /**
   * Starts uploading the profile given at construction. Each call starts another thread, so
   * calling it twice uploads twice.
   */
  void send() {
    startSending(message);
  }

  /**
   * Associates a <code>Resettable</code> listener that will be notified
   * when the screen has finished sending.
   *
   * @param   listener    listener to be associated
   */
  void setListener(Resettable listener) {
    this.listener = listener;
  }

  /**
   * Associates a <code>Resettable</code> listener that will be notified
   * when the screen has finished sending.
   *
   * @param   listener    listener to be associated
   */
  void attachListener(Resettable listener) {
    this.listener = listener;
  }

  /**
   * Starts the actual message sending process on a new thread.
   *
   * @param   message    message to be sent
   */
  private void startSending(PlayerProfile message) {
    // The upload runs on its own thread so the caller is not blocked. The task gets this screen
    // and the profile.
    UploadTask task = new UploadTask(this, message);
    new Thread(task).start();
  }

  /**
   * Called to notify the <code>SendingScreen</code> class that the sending
   * task has finished.
   */
  private void onSendComplete() {
    startFadeOut();
  }

  private void layoutComponents() {
    // Uses a 10% margin on each side and an 80% view. Example: a 500 high bounds gives viewHeight
    // 400 and halfHeight 200. The bar's y (centerY) is then originY + 100, and the label sits at
    // originY + 300.
    double originX = bounds.getX() + bounds.getWidth() * 0.1;
    double originY = bounds.getY() + bounds.getHeight() * 0.1;
    double viewWidth = bounds.getWidth() * 0.8;
    double viewHeight = bounds.getHeight() * 0.8;
    addDrawable(new RoundedBackdrop(bounds, viewWidth, viewHeight));
    double centerX = originX + viewWidth * 0.5;
    double halfHeight = viewHeight * 0.5;
    double centerY = originY + halfHeight * 0.5;
    // The bar spans the middle half of the width, from 25% to 75%, and is 10% of the bounds high.
    double progressBarX = bounds.getX() + bounds.getWidth() * 0.25;
    double progressBarY = centerY;
    double progressBarWidth = bounds.getWidth() * 0.5;
    double progressBarHeight = bounds.getHeight() * 0.1;
    progressBar = new ProgressBar(
        progressBarX,
        progressBarY,
        progressBarWidth,
        progressBarHeight,
        Color.WHITE);
    addDrawable(progressBar);
    MenuButton button = new MenuButton(
        "Sending...",
        centerX,
        centerY + halfHeight,
        Color.WHITE,
        true, true);
    // A disabled button serves only as the "Sending..." label.
    button.setEnabled(false);
    addDrawable(button);
  }

  /**
   * Fades out first, then calls onReset on success and onClear otherwise. A listener must have
   * been set before this runs.
   */
  void notifyResult(boolean confirm) {
    onSendComplete();
    if (confirm) {
      listener.onReset();
    } else {
      listener.onClear();
    }
  }
}
