/*
 * Opens the main menu: the constructor adds a MainMenu overlay sized to the scene's content bounds
 * and routes its menu events to a MainMenuActions holding this presenter. GameView creates it on
 * first paint; it keeps the host from setSink and ignores payloads.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Editable;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

class TypingPresenter implements GameInput {
    SceneCanvas screen;
    KeyboardCanvas keyboard;
    CanvasHost host;
    private Editable editable = new MainMenuActions(this);

    TypingPresenter(SceneCanvas screen, KeyboardCanvas keyboard) {
        this.screen = screen;
        this.keyboard = keyboard;
        MainMenu menu = new MainMenu(this.screen.getContentBounds(), this.screen);
        menu.addMenuListener(editable);
        this.screen.addOverlay(menu);
    }

    @Override
    public void setSink(CanvasHost view) {
        this.host = view;
    }

    @Override
    public void onEvent(Payload payload) {

    }
}
