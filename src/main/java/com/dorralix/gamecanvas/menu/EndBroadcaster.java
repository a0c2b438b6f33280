/*
 * Handles the panel's exit action. detachButtons fades the panel and unhooks its buttons, and only
 * then does each Dismissible in owner.items get onCancel, in list order.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Dismissible;
import com.dorralix.listeners.Refreshable;

import java.util.List;

// Close the panel and notify listeners that it was exited
final class EndBroadcaster implements Refreshable {
    final ResultPanel owner;

    EndBroadcaster(ResultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.detachButtons();
        for (Dismissible commandable : (List<Dismissible>) owner.items) {
            commandable.onCancel();
        }
    }
}
