package com.dorralix.gamecanvas.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that marks the target animation as running.
 */
final class ExpiryListener implements ActionListener {
  final TracePathAnimation target;

  /**
   * Creates a new <code>ExpiryListener</code> associated
   * with the specified animation.
   *
   * @param   target    animation to be associated
   */
  ExpiryListener(TracePathAnimation target) {
    this.target = target;
  }

  /**
   * Each firing sets the flag to true; nothing here ever clears it.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    this.target.running = true;
  }
}
