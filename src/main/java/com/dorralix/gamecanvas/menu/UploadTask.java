/*
 * Submits the player's score by reading the profile fields and passing them, with the screen's
 * client listener, to GameClient.submitScore. Note that submitScore takes the score before the
 * mode. An IOException reports failure to the screen, and other exceptions propagate out of run.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.gamecanvas.client.GameClient;

import java.io.IOException;

final class UploadTask implements Runnable {
    final SendingScreen owner;
    private final PlayerProfile profile;

    UploadTask(SendingScreen owner, PlayerProfile profile) {
        this.owner = owner;
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            String id = profile.getInstallationId();
            String playerName = profile.getPlayerName();
            String playerMode = profile.getMode();
            String playerScore = profile.getWordsPerMinute();
            String playerData = profile.getXmlData();
            GameClient.submitScore(owner.clientListener, id, playerName, playerScore, playerMode, playerData);
        } catch (IOException ex) {
            owner.notifyResult(false);
        }
    }
}
