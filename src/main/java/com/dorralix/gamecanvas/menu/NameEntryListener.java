package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Renamable;

/**
 * Listener that applies the entered name to the profile and moves on to
 * uploading it.
 */
final class NameEntryListener implements Renamable {
  final TrialSession owner;

  /**
   * Creates a new <code>NameEntryListener</code> associated
   * with the specified session.
   *
   * @param   owner    session
   */
  NameEntryListener(TrialSession owner) {
    this.owner = owner;
  }

  /**
   * Rebuilds the profile with only the name replaced. It is stored back in the session before the
   * upload presenter is created, so that presenter gets the renamed profile. Without a sink the
   * new name is discarded.
   */
  @Override
  public void onRename(String name) {
    if(owner.sink != null) {
      owner.profile = new PlayerProfile(
          owner.profile.getInstallationId(),
          name,
          owner.profile.getWordsPerMinute(),
          owner.profile.getMode(),
          owner.profile.getSeconds(),
          owner.profile.getXmlData());
      owner.sink.setPresenter(new ScoreUploadPresenter(owner.game, owner.keyboard, owner.profile));
    }
  }

  /**
   * Goes back to typing without uploading.
   */
  @Override
  public void onChange() {
    if(owner.sink != null) {
      owner.sink.setPresenter(new TypingPresenter(owner.game, owner.keyboard));
    }
  }
}
