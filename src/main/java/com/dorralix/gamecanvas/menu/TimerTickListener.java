/*
 * Adapter that turns each ActionEvent, such as a javax.swing.Timer tick, into one call to the
 * game's tick.
 */
package com.dorralix.gamecanvas.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerTickListener implements ActionListener {
    final BalloonGame game;

    TimerTickListener(BalloonGame game) {
        this.game = game;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        game.tick();
    }
}
