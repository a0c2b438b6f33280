package com.dorralix.gamecanvas.menu;

import java.util.Iterator;

import com.dorralix.listeners.Refreshable;
import com.dorralix.listeners.Toggleable;

final class CloseMenuAction implements Refreshable {
  final ProgressPanel menu;

  CloseMenuAction(ProgressPanel container) {
    menu = container;
  }

  @Override
  public void onRefresh() {
    // fades the menu out
    menu.startFadeOut();

    // stop listening to the exit button and notify the listeners
    menu.removeMouseListener(menu.exitButton);
    // Only the exit button is detached here, after the fade-out starts. The listeners are then
    // toggled in list order.
    menu.removeMouseMotionListener(menu.exitButton);
    for (Iterator<Toggleable> it = menu.listeners.iterator(); it.hasNext(); ) {
      ((Toggleable) it.next()).onToggle();
    }
  }
}
