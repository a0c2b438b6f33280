/*
 * Closes the high-score screen: it fades the screen out, detaches the exit button from mouse input
 * so it stops reacting, then calls onFinish on each Finishable in the owner's listeners.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Finishable;
import com.dorralix.listeners.Refreshable;

import java.util.List;

final class ViewResetListener implements Refreshable {
    final HighScoreScreen owner;

    ViewResetListener(HighScoreScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.startFadeOut();
        owner.removeMouseListener(owner.exitButton);
        owner.removeMouseMotionListener(owner.exitButton);

        for (Finishable commandable : (List<Finishable>) owner.listeners) {
            commandable.onFinish();
        }
    }
}
