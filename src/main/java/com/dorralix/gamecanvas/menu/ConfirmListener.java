package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Resettable;

/**
 * Listener that passes the result of sending a profile on to the host.
 */
final class ConfirmListener implements Resettable {
  final ScoreUploadPresenter owner;

  /**
   * Creates a new <code>ConfirmListener</code>
   * associated with the specified presenter.
   *
   * @param   owner    presenter
   */
  ConfirmListener(ScoreUploadPresenter owner) {
    this.owner = owner;
  }

  /**
   * Called with the result of sending (see SendingScreen.notifyResult). onReset passes true and
   * onClear passes false to a new ScoreUploader. Nothing happens while the presenter has no host.
   */
  @Override
  public void onReset() {
    if(owner.host != null) {
      owner.host.setPresenter(new ScoreUploader(owner.screen, owner.keyboard, owner.score, true));
    }
  }

  @Override
  public void onClear() {
    if(owner.host != null) {
      owner.host.setPresenter(new ScoreUploader(owner.screen, owner.keyboard, owner.score, false));
    }
  }
}
