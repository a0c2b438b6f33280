package com.dorralix.gamecanvas.menu;

import com.dorralix.listeners.Resettable;
import com.dorralix.gamecanvas.Payload;
import com.dorralix.keyboard.KeyboardCanvas;

class ScoreUploadPresenter implements GameInput {
    SceneCanvas screen;
    KeyboardCanvas keyboard;
    CanvasHost host;
    private SendingScreen round;
    int score = -1;
    private Resettable action = new ConfirmListener(this);

    ScoreUploadPresenter(SceneCanvas screen, KeyboardCanvas keyboard, PlayerProfile profile) {
        this.screen = screen;
        this.keyboard = keyboard;
        // Throws NumberFormatException if the profile score is not a decimal integer.
        score = Integer.parseInt(profile.getScore());
        round = new SendingScreen(this.screen.getContentBounds(), this.screen, profile);
        round.setListener(action);
        this.screen.addOverlay(round);
    }

    @Override
    public void setSink(CanvasHost view) {
        // The upload starts only when a host is attached, not in the constructor.
        this.host = view;
        round.send();
    }

    @Override
    public void onEvent(Payload payload) {

    }

}
