package com.dorralix.canvas;

import com.dorralix.recognizer.ProgressListener;

import java.awt.EventQueue;

/**
 * Passes the training progress of the recognizer on to the canvas's progress popup.
 */
final class PositionListener implements ProgressListener {
	final DorraLixCanvas owner;

	PositionListener(DorraLixCanvas owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int current, int max) {
		EventQueue.invokeLater(new ProgressUpdater(this, current, max));
	}
}
