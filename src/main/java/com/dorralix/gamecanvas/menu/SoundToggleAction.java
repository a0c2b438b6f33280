package com.dorralix.gamecanvas.menu;

import java.util.Iterator;

import com.dorralix.listeners.Refreshable;
import com.dorralix.listeners.Toggleable;

final class SoundToggleAction implements Refreshable {
  final ProgressPanel menu;

  SoundToggleAction(ProgressPanel container) {
    menu = container;
  }

  /**
   * Each click toggles autoMode and the indicator once, and every listener receives the new mode.
   */
  @Override
  public void onRefresh() {
    // update the internal mode
    if (menu.autoMode) {
      menu.removeDrawable(menu.indicator);
    } else {
      menu.addDrawable(menu.indicator);
    }
    menu.autoMode = !menu.autoMode;

    // call all the listeners on click
    for (Iterator<Toggleable> it = menu.listeners.iterator(); it.hasNext();) {
      // pass the new mode on to the listener
      ((Toggleable) it.next()).setEnabled(menu.autoMode);
    }
  }
}
