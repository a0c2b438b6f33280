/*
 * On refresh, releases the name entry panel, then passes the text of its name buffer to the
 * listener.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Refreshable;

final class SubmitNameAction implements Refreshable {
  final NameEntryPanel screen;

  SubmitNameAction(NameEntryPanel panel) {
    screen = panel;
  }

  @Override
  public void onRefresh() {
    screen.release();
    screen.listener.onRename(screen.nameBuffer.toString());
  }
}
