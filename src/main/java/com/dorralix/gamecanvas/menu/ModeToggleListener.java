/*
 * Forwards selection events to a practice controller, recording true when an item is selected and
 * false when it is deselected.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Selectable;

/**
 * Forwards selection changes to the practice controller.
 */
final class ModeToggleListener implements Selectable {
  final PracticeController practice;

  ModeToggleListener(PracticeController controller) {
    practice = controller;
  }

  @Override
  public void onSelect() {
    practice.recordResult(true);
  }

  @Override
  public void onDeselect() {
    practice.recordResult(false);
  }
}
