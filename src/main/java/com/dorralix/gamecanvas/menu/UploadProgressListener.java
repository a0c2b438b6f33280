/*
 * Bridges upload callbacks to the sending screen. Progress becomes a fraction, so item 3 of 4
 * gives 0.75, and completion reports success.
 */
package com.dorralix.gamecanvas.menu;

import com.dorralix.gamecanvas.client.ProgressCallback;

final class UploadProgressListener implements ProgressCallback {
    final SendingScreen owner;

    UploadProgressListener(SendingScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int itemIndex, int count) {
        // Double division, so a count of 0 yields NaN or infinity instead of throwing.
        double progress = itemIndex / (double) count;
        if (owner.progressBar != null) {
            owner.progressBar.setFraction(progress);
        }
    }

    @Override
    public void onComplete() {
        owner.notifyResult(true);
    }
}
