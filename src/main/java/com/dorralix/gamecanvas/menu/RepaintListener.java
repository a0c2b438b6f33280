/*
 * An action listener that asks the given view to repaint every time it fires, whatever the event.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintListener implements ActionListener {
  final GameView canvas;

  RepaintListener(GameView canvas) {
    this.canvas = canvas;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    canvas.repaint();
  }
}
