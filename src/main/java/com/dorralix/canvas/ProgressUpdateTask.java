package com.dorralix.canvas;

import com.dorralix.keyboard.StatusPopup;

/**
 * Shows the loading progress in the canvas's progress popup; runs on the event thread. The first
 * task creates the popup and locks it in as the active item until finishInit unlocks it.
 */
final class ProgressUpdateTask implements Runnable {
	final DorraLixCanvas canvas;
	private final int percent;
	private final String text;

	ProgressUpdateTask(DorraLixCanvas canvas, int percent, String text) {
		this.canvas = canvas;
		this.percent = percent;
		this.text = text;
	}

	@Override
	public void run() {
		if (canvas.keyboardLayout == null) {
			canvas.keyboardLayout = new StatusPopup(canvas, "Loading");
			canvas.setActiveItem(canvas.keyboardLayout);
			canvas.setLocked(true);
		}
		canvas.keyboardLayout.setProgress(percent, text);
		canvas.repaint();
	}
}
