/*
 * On refresh, releases the name entry panel first and then tells its listener of a change.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;

final class ResumeAction implements Refreshable {
  final NameEntryPanel screen;

  ResumeAction(NameEntryPanel panel) {
    screen = panel;
  }

  @Override
  public void onRefresh() {
    screen.release();
    screen.listener.onChange();
  }
}
