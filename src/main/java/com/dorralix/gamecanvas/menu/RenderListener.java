/*
 * On refresh, detaches the owning MainMenu's buttons, then calls onRedo on each entry of its
 * menuListeners, each of which must be an Editable.
 */
package com.dorralix.gamecanvas.menu;

import java.util.Iterator;

import com.dorralix.listeners.Editable;
import com.dorralix.listeners.Refreshable;

final class RenderListener implements Refreshable {
  final MainMenu owner;

  RenderListener(MainMenu owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    this.owner.detachButtons();
    Iterator it = owner.menuListeners.iterator();
    while (it.hasNext()) {
      Editable l = (Editable)it.next();
      l.onRedo();
    }
  }
}
