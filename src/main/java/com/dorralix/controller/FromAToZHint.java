package com.dorralix.controller;

import com.dorralix.keyboard.render.event.TraceEvent;
import com.dorralix.keyboard.render.event.TraceListener;

import java.awt.Color;

/**
 * A trace listener that shows a timed yellow "From A to Z" message on the statistics panel of the
 * intro starter's controller on every trace update.
 */
final class FromAToZHint implements TraceListener {
	final IntroStarter owner;
	FromAToZHint(IntroStarter owner) {
		this.owner = owner;
	}
	@Override
	public void traceUpdated(TraceEvent e) {
		owner.controller.statistics.showTimedMessage("From A to Z",
			Color.YELLOW, false);
	}
}
