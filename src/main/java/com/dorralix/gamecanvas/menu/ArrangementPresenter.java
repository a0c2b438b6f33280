/*
 * Builds a ResultScreen overlay sized to the scene's content bounds and gives it the player
 * profile. Its commands go through an EventForwarder that holds this presenter. The host arrives
 * later through setSink, and incoming payloads are ignored.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Commandable;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

class ArrangementPresenter implements GameInput {
    SceneCanvas screen;
    KeyboardCanvas keyboard;
    CanvasHost host;
    int index;
    private Commandable listener = new EventForwarder(this);

    ArrangementPresenter(SceneCanvas screen, KeyboardCanvas keyboard, PlayerProfile profile, int index) {
        this.screen = screen;
        this.keyboard = keyboard;
        this.index = index;
        ResultScreen menu = new ResultScreen(this.screen.getContentBounds(), this.screen, profile);
        menu.setListener(listener);
        this.screen.addOverlay(menu);
    }

    @Override
    public void setSink(CanvasHost canvasHost) {
        this.host = canvasHost;
    }

    @Override
    public void onEvent(Payload payload) {

    }

}
