package com.dorralix.gamecanvas.menu;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import com.dorralix.listeners.Toggleable;

/**
 * Saves the dictionary and practice data and hands the sink a new typing presenter.
 */
final class PracticeCallback implements Toggleable {
  final PracticeController practice;

  PracticeCallback(PracticeController controller) {
    practice = controller;
  }

  @Override
  public void onToggle() {
    // save updates to the dictionaries and practice state to the disk
    practice.dictionary.save("data/cache/eridata.bin");
    // Write failures are ignored, so the game still stops and the presenter is still replaced when
    // saving fails.
    try (FileOutputStream fileOut = new FileOutputStream("data/cache/practicegamedata.bin");
        ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
      out.writeObject(practice.practiceData);
      out.flush();
    } catch (FileNotFoundException e) {
      // ignore errors
    } catch (IOException e) {
    }

    practice.practiceGame.setSpawning(false);
    practice.practiceGame.stop();

    // if we have a sink, hand it a new typing presenter
    if (practice.sink != null) {
      // Without a sink, no new presenter is handed over after stopping.
      TypingPresenter presenter =
          new TypingPresenter(practice.host, practice.keyboard);
      practice.sink.setPresenter(presenter);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only forwards the mode; nothing is saved or stopped here.
    practice.practiceGame.setSpawning(enabled);
  }
}
