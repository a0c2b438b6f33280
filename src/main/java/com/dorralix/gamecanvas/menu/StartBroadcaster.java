/*
 * Handles View scores by calling onDismiss on each Dismissible in the panel's items, in list
 * order, without fading the panel or detaching its buttons.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Dismissible;
import com.dorralix.listeners.Refreshable;

import java.util.List;

// Notify listeners that the scores should be displayed
final class StartBroadcaster implements Refreshable {
    final ResultPanel owner;

    StartBroadcaster(ResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        for (Dismissible commandable : (List<Dismissible>) owner.items) {
            commandable.onDismiss();
        }
    }
}
