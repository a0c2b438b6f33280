/*
 * Shows a SendingScreen for the player's profile and starts sending only once a host is attached
 * through setSink. The upload therefore begins after the presenter is installed in a view. The
 * constructor throws NumberFormatException when the profile's mode is not an integer. Confirmation
 * goes through a ConfirmListener holding this presenter, and payloads are ignored.
 */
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
        // The mode (0 to 3) is the row of the score pages that ScoresLauncher opens.
        score = Integer.parseInt(profile.getMode());
        round = new SendingScreen(this.screen.getContentBounds(), this.screen, profile);
        round.setListener(action);
        this.screen.addOverlay(round);
    }

    @Override
    public void setSink(CanvasHost view) {
        this.host = view;
        // Every setSink call sends again.
        round.send();
    }

    @Override
    public void onEvent(Payload payload) {

    }

}
