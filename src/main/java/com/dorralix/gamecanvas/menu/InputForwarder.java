/*
 * Passes each text it receives to the panel's onWordTyped, where it is checked against the live
 * falling items.
 */
package com.dorralix.gamecanvas.menu;

final class InputForwarder implements TextCallback {
    final FallingItemsPanel owner;

    InputForwarder(FallingItemsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onText(String text) {
        owner.onWordTyped(text);
    }
}
