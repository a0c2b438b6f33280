package com.dorralix.gamecanvas.menu;

import java.util.Iterator;

import com.dorralix.listeners.Editable;
import com.dorralix.listeners.Refreshable;

final class SprintListener implements Refreshable {
  final MainMenu owner;

  SprintListener(MainMenu owner) {
    this.owner = owner;
  }

  /**
   * Detaches the menu's buttons first, then calls onUndo on every menu listener in list order.
   */
  @Override
  public void onRefresh() {
    this.owner.detachButtons();
    Iterator it = owner.menuListeners.iterator();
    while (it.hasNext()) {
      Editable l = (Editable)it.next();
      l.onUndo();
    }
  }
}
